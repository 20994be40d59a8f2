// Stand-in for the vendor SDK's voice-message module type (its work comes with the voice agent).
package com.bytedance.ttgame.module.voice.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IVoiceMessageService extends IModuleApi {
}
