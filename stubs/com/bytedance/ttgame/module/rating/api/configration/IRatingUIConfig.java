// Stand-in for the vendor SDK's rating dialog texts, which the game supplies.
package com.bytedance.ttgame.module.rating.api.configration;

public abstract class IRatingUIConfig {
    public abstract String getMainTitleString();

    public abstract String getSecondTitleString();

    public abstract String getPositiveBtnText();

    public abstract String getNegativeBtnText();
}
