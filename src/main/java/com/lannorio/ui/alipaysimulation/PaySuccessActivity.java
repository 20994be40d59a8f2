/*
 * Builds the payment success screen. It shows the amount and card from AlipaySimulationAgent, two
 * done buttons that open PaySuccessQmfActivity, and a list of four welfare offers picked at random
 * from welfare.json. onCreate loads the JSON list through AssetsTool and stops quietly when the
 * list is missing, is not a list, or has fewer than four entries. Otherwise it draws four distinct
 * indices with randomIndices, shuffles them because they come back sorted, and adds a
 * createWelfareItem row for each, with dividers between rows. Each row is a RelativeLayout built
 * in code, and its views are chained together through generated ids.
 */
package com.lannorio.ui.alipaysimulation;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannorio.Logger.Logger;
import com.lannorio.android.AssetsTool;
import com.lannorio.android.R;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class PaySuccessActivity extends AppCompatActivity {

    /**
     * Converts density-independent pixels to pixels and truncates; at density 2.75, 68dp becomes
     * 187 pixels.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private View createDivider(){
        View divider = new View(this);
        // One pixel tall and full width; the 60dp left inset equals the row's 10dp icon margin,
        // 40dp icon and 10dp text margin, so the line starts under the texts.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
        dividerParams.setMargins(dpToPx(60),0,dpToPx(10),0);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(0xFFF5F5F5);
        return divider;
    }

    /**
     * Expects a map with string values under "icon", "highlight_msg", "title", "tag",
     * "description" and "button_text"; each value is cast to String, so a value of another type
     * throws ClassCastException.
     */
    private RelativeLayout createWelfareItem(Map item){
        int id;
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(68));
        relativeLayout.setLayoutParams(relativeLayoutParams);

        // logo图标
        ImageView iconView = new ImageView(this);
        RelativeLayout.LayoutParams iconViewParams = new RelativeLayout.LayoutParams(dpToPx(40),dpToPx(40));
        iconViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconViewParams.setMargins(dpToPx(10),0,0,0);
        iconView.setLayoutParams(iconViewParams);
        String iconName = (String) item.get("icon");
        // Looks the icon up by drawable name in this app's package; getIdentifier returns 0 when
        // no drawable has that name.
        int resourceId = getResources().getIdentifier(iconName, "drawable", getPackageName());
        iconView.setImageResource(resourceId);
        // Ids are generated because the text views below position themselves with RIGHT_OF and
        // ALIGN rules that refer to these views.
        id = View.generateViewId();
        iconView.setId(id);
        relativeLayout.addView(iconView);

        // 卡券数量或价值部分
        String highlightMsg = (String) item.get("highlight_msg");
        String highlightMsg_part1 = "";
        String highlightMsg_part2 = "";
        // Splits a trailing unit off the highlight so it can be drawn smaller: "5元" gives "5" and
        // "元", "3个" gives "3" and "个", "VIP" stays whole with an empty second part, and null or
        // empty leaves both parts empty.
        if(highlightMsg!=null && highlightMsg.length()>0){
            char last_char = highlightMsg.charAt(highlightMsg.length()-1);
            if(last_char=='元'){
                highlightMsg_part1 = highlightMsg.substring(0,highlightMsg.length()-1);
                highlightMsg_part2 = "元";
            }
            else if(last_char=='个'){
                highlightMsg_part1 = highlightMsg.substring(0,highlightMsg.length()-1);
                highlightMsg_part2 = "个";
            }
            else {
                highlightMsg_part1 = highlightMsg;
            }
        }

        TextView tv_highlightMsg_part1 = new TextView(this);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(dpToPx(10),0,0,0);
        tvParams.addRule(RelativeLayout.RIGHT_OF,iconView.getId());
        // Top-aligned with the icon, so the highlight, unit and title form the upper line, while
        // tag and description form the lower line aligned to the icon's bottom.
        tvParams.addRule(RelativeLayout.ALIGN_TOP,iconView.getId());
        tv_highlightMsg_part1.setLayoutParams(tvParams);
        tv_highlightMsg_part1.setText(highlightMsg_part1);
        tv_highlightMsg_part1.setTextColor(0xFFFF3B30);
        tv_highlightMsg_part1.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        tv_highlightMsg_part1.setTypeface(Typeface.DEFAULT_BOLD);
        tv_highlightMsg_part1.setIncludeFontPadding(false);
        id = View.generateViewId();
        tv_highlightMsg_part1.setId(id);
        relativeLayout.addView(tv_highlightMsg_part1);

        TextView tv_highlightMsg_part2 = new TextView(this);
        tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(dpToPx(1),0,0,0);
        // Baseline alignment keeps the 16sp unit on the same line as the 18sp number.
        tvParams.addRule(RelativeLayout.RIGHT_OF,tv_highlightMsg_part1.getId());
        tvParams.addRule(RelativeLayout.ALIGN_BASELINE,tv_highlightMsg_part1.getId());
        tv_highlightMsg_part2.setLayoutParams(tvParams);
        tv_highlightMsg_part2.setText(highlightMsg_part2);
        tv_highlightMsg_part2.setTextColor(0xFFFF3B30);
        tv_highlightMsg_part2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        tv_highlightMsg_part2.setTypeface(Typeface.DEFAULT_BOLD);
        tv_highlightMsg_part2.setIncludeFontPadding(false);
        id = View.generateViewId();
        tv_highlightMsg_part2.setId(id);
        relativeLayout.addView(tv_highlightMsg_part2);

        TextView tv_title = new TextView(this);
        tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 5dp gap is added only when some highlight text comes before the title.
        if(!tv_highlightMsg_part1.getText().equals("") || !tv_highlightMsg_part2.getText().equals("")){
            tvParams.setMargins(dpToPx(5),0,0,0);
        }
        // The title gets no id because no other view positions itself against it.
        tvParams.addRule(RelativeLayout.RIGHT_OF,tv_highlightMsg_part2.getId());
        tvParams.addRule(RelativeLayout.ALIGN_BASELINE,tv_highlightMsg_part2.getId());
        tv_title.setLayoutParams(tvParams);
        tv_title.setText((String) item.get("title"));
        tv_title.setIncludeFontPadding(false);
        tv_title.setTextColor(0xFF333333);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        relativeLayout.addView(tv_title);

        // 卡券标签部分
        TextView tv_tag = new TextView(this);
        tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(dpToPx(10),0,0,0);
        tvParams.addRule(RelativeLayout.RIGHT_OF,iconView.getId());
        tvParams.addRule(RelativeLayout.ALIGN_BOTTOM,iconView.getId());
        tv_tag.setLayoutParams(tvParams);
        tv_tag.setText((String) item.get("tag"));
        // The background is applied only to a non-empty tag, so an empty tag shows no badge.
        if(!tv_tag.getText().equals("")){
            tv_tag.setBackgroundResource(R.drawable.tv_tag_background);
        }
        tv_tag.setIncludeFontPadding(false);
        tv_tag.setTextColor(0xFFFF6430);
        tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        id = View.generateViewId();
        tv_tag.setId(id);
        relativeLayout.addView(tv_tag);

        TextView tv_description = new TextView(this);
        tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same rule as the title: the gap appears only after visible tag text.
        if(!tv_tag.getText().equals("")){
            tvParams.setMargins(dpToPx(5),0,0,0);
        }
        tvParams.addRule(RelativeLayout.RIGHT_OF,tv_tag.getId());
        tvParams.addRule(RelativeLayout.ALIGN_BASELINE,tv_tag.getId());
        tv_description.setLayoutParams(tvParams);
        tv_description.setText((String) item.get("description"));
        tv_description.setTextColor(0xFF999999);
        tv_description.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        tv_description.setIncludeFontPadding(false);
        relativeLayout.addView(tv_description);

        // 处理按钮
        TextView tv_button_text = new TextView(this);
        // A fixed 57 by 25dp button pinned to the end edge and centred vertically, placed
        // independently of the other views.
        tvParams = new RelativeLayout.LayoutParams(dpToPx(57),dpToPx(25));
        tvParams.setMargins(0,0,dpToPx(10),0);
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        tvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tv_button_text.setLayoutParams(tvParams);
        tv_button_text.setIncludeFontPadding(false);
        tv_button_text.setGravity(Gravity.CENTER);
        tv_button_text.setText((String) item.get("button_text"));
        tv_button_text.setTextColor(0xFFFFFFFF);
        tv_button_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        tv_button_text.setBackgroundResource(R.drawable.pay_success_background_red);
        relativeLayout.addView(tv_button_text);

        return relativeLayout;
    }

    // 打乱数组“arr”，复杂度为O(n)
    private void shuffle(int[] arr){
        Random rnd = new Random();
        // Fisher–Yates: for each n from the length down to 2, slot n-1 is swapped with a random
        // index in 0..n-1; an array of 4 takes three swaps, and every order is equally likely.
        for(int n=arr.length; n>1; --n){
            swap(arr, n-1, rnd.nextInt(n));
        }
    }
    // 交换数组“arr”中的元素i、j
    private void swap(int[] arr,int i,int j){
        // When the random index picks the same slot, nothing is written.
        if(i!=j){
            int k = arr[i];
            arr[i] = arr[j];
            arr[j] = k;
        }
    }
    // 从0到n-1中随机选取k个不同的数, 按升序返回; 参数不合法时返回null
    private int[] randomIndices(int n,int k){
        if(k<1 || n<k){
            return null;
        }
        boolean[] marked = new boolean[n];
        for(int i=0; i<n; ++i){
            marked[i] = false;
        }
        Random rnd = new Random();
        // m is the smaller of k and n-k, so at most half the range is ever marked and rejection
        // picking stays cheap; for n=5, k=4 only one index is marked and the four unmarked ones
        // are returned.
        int m = Math.min(k,n-k);
        // A draw that hits an already marked index does not count, so exactly m distinct indices
        // end up marked.
        for(int i=m,x;i>0;){
            x = rnd.nextInt(n);
            if(marked[x]==false){
                marked[x]=true;
                i--;
            }
        }
        int[] result = new int[k];
        for(int i=0,j=0;i<n;++i){
            // When m equals k the marked indices are the answer, otherwise the unmarked ones;
            // either way exactly k entries fill result, and for n=k, m is 0 and all of 0..n-1 are
            // returned.
            if((m==k&&marked[i])||(m!=k&&marked[i]==false)){
                result[j++]=i;
            }
        }
        return result;
    }

    /**
     * Opens the next screen without a pay_channel extra, so that screen keeps its default look.
     */
    protected void openSuccessQmf() {
        Intent intent = new Intent(this, PaySuccessQmfActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oasis_ui_alipay_simulation_activity_pay_success);

        // 隐藏supportActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // 获得ui实例
        TextView amountText = findViewById(R.id.pay_success_amount);
        TextView amount_1 = findViewById(R.id.pay_success_amount_1);
        TextView cardText = findViewById(R.id.pay_success_card);
        TextView complete_1 = findViewById(R.id.pay_success_complete); //已完成 按钮
        TextView complete_2 = findViewById(R.id.pay_success_complete_1); //已完成 按钮
        LinearLayout welfareList = findViewById(R.id.pay_success_welfare_list);

        // 设置ui
        amountText.setText(AlipaySimulationAgent.payAmount);
        // The same amount string is shown twice, the second time with a yuan sign in front.
        amount_1.setText("￥"+AlipaySimulationAgent.payAmount);
        cardText.setText(AlipaySimulationAgent.payCard);

        // 点击 已完成 按钮触发
        complete_1.setOnClickListener((View view)->{
            openSuccessQmf();
        });
        complete_2.setOnClickListener((View view)->{
            openSuccessQmf();
        });

        // 获取AssetsTool实例
        AssetsTool assetsTool = AssetsTool.getInstance();
        // Without AssetsTool the screen still shows the amounts and buttons; only the welfare list
        // stays empty.
        if(assetsTool == null){
            Logger.w("PaySuccessActivity","assetsTool is null!");
            return;
        }

        Object welfareListObject = assetsTool.loadJsonObject("welfare.json").get("welfare_list");
        // A missing "welfare_list" key gives null, which also fails this check and leaves the list
        // empty.
        if(!(welfareListObject instanceof List)){
            Logger.w("PaySuccessActivity","welfareListObject is not instance of list!");
            return;
        }
        List<Object> welfare_list = (List<Object>) welfareListObject;
        final int require_count = 4;
        // 福利项不足4项时直接退出
        if(welfare_list.size()<require_count){
            return;
        }
        int[] indices = randomIndices(welfare_list.size(),require_count);
        if(indices==null) return;
        // randomIndices返回的下标按升序排列, 需要打乱顺序
        shuffle(indices);
        // Each chosen entry is cast to Map, so a list element that is not a map throws
        // ClassCastException.
        for(int i=0;i<require_count;++i){
            // 福利项
            RelativeLayout item = createWelfareItem((Map) welfare_list.get(indices[i]));
            welfareList.addView(item);

            // 分割线
            if(i!=require_count-1){
                welfareList.addView(createDivider());
            }
        }
    }
}
