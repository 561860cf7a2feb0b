/*
 * Shows a drug's pregnancy or lactation grading with its source, explanation and grade, all taken
 * from intent extras. onCreate copies the extras, with defaults, into fields. initViews then binds
 * the views and bindData fills them, and initViews must come first because bindData writes to
 * those views. type "1" selects the pregnancy labels and type "2" the lactation labels. Any row
 * whose value is empty is hidden.
 */
package cn.dorvebex.drug.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 妊娠哺乳分级及说明
 */

public class DescriptionGradingActivity extends BaseActivity {

    private String drugName;
    /**
     * "1" selects pregnancy labels, "2" lactation labels; any other value keeps the layout's own
     * label texts.
     */
    private String type;
    private String grading;
    private String origin;
    private String description;
    private String grade;
    private TextView tvDrugName,tvGradingName,tvGradingValue,tvGradeName,tvGradeValue,tvOriginName;
    private TextView tvOriginValue,tvDescriptionName,tvDescriptionValue;
    private ImageView iv_explain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_drug_grading);
        context = this;
        Bundle bundle = getIntent().getExtras();
        // With no extras every field stays null, so bindData's first call throws into its catch
        // and no view is filled.
        if (bundle != null) {
            drugName = bundle.getString("drugName", "");
            type = bundle.getString("type", "1");
            grading = bundle.getString("grading", "");
            origin = bundle.getString("origin", "");
            description = bundle.getString("description", "");
            grade = bundle.getString("grade", "");
        }
        initViews();
        bindData();
        setExplainClickListener();
    }

    private void bindData(){
        // Any exception ends filling at that point; views already set keep their text and the rest
        // stay as laid out.
        try{
            // Line-break tags are stripped before splitting, so they never appear in the label or
            // value.
            grading = grading.replaceAll("<br/>","");
            if (type.equals("1")){
                //妊娠分级

                setHeaderTitle("妊娠分级及说明");
                //资料来源
                tvOriginName.setText("妊娠期资料来源");
                //资料说明
                tvDescriptionName.setText("妊娠期资料说明");
                tvGradeName.setText("妊娠用药等级");
                // Splits on the full-width colon; "FDA妊娠分级：C" gives label "FDA妊娠分级" and value "C",
                // while text with no such colon becomes the value under the default label.
                String[] parts = grading.split("：");
                if (parts !=null && parts.length>1){
                    tvGradingName.setText(parts[0]);
                    tvGradingValue.setText(parts[1]);

                }else if (parts !=null && parts.length > 0){
                    tvGradingName.setText("FDA妊娠分级");
                    tvGradingValue.setText(parts[0]);
                }else {
                    tvGradingName.setText("FDA妊娠分级");
                    tvGradingValue.setText("");
                }
            }else if (type.equals("2")){
                setHeaderTitle("哺乳分级及说明");
                tvOriginName.setText("哺乳期资料来源");
                tvDescriptionName.setText("哺乳期资料说明");
                tvGradingName.setText("哺乳分级");
                tvGradeName.setText("哺乳用药等级");

                // Splits on the ASCII colon, and the label stays fixed; "X:Y" shows only "Y", text
                // with no colon is shown whole.
                String[] parts = grading.split(":");
                if (parts !=null && parts.length>1){
                    tvGradingValue.setText(parts[1]);

                }else if (parts !=null && parts.length > 0){
                    tvGradingValue.setText(parts[0]);
                }else {
                    tvGradingValue.setText("");
                }
            }

            // An empty grading also hides the explain icon, which sits in the grading row.
            if (TextUtils.isEmpty(grading)) {
                tvGradingName.setVisibility(View.GONE);
                tvGradingValue.setVisibility(View.GONE);
                iv_explain.setVisibility(View.GONE);
            }
            // The drug name is always shown; each of the other three rows below is hidden when its
            // text is empty.
            tvDrugName.setText(drugName);
            tvOriginValue.setText(origin);

            if (TextUtils.isEmpty(origin)){
                tvOriginName.setVisibility(View.GONE);
                tvOriginValue.setVisibility(View.GONE);
            }
            tvDescriptionValue.setText(description);
            if (TextUtils.isEmpty(description)){
                tvDescriptionName.setVisibility(View.GONE);
                tvDescriptionValue.setVisibility(View.GONE);
            }
            tvGradeValue.setText(grade);
            if (TextUtils.isEmpty(grade)){
                tvGradeName.setVisibility(View.GONE);
                tvGradeValue.setVisibility(View.GONE);
            }


        }catch (Exception e){
        }

    }

    private void setExplainClickListener(){
        // The explain icon only records the click for analytics.
        iv_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews() {
        // Also sets up the header's back button before the content views are bound.
        setupHeaderBack();
        tvDrugName = findViewById(ResourceIds.tv_drug_name);
        tvGradingName = findViewById(ResourceIds.tv_grading_name);
        tvGradingValue = findViewById(ResourceIds.tv_grading_value);
        iv_explain = findViewById(ResourceIds.iv_explain);
        tvGradeName = findViewById(ResourceIds.tv_grade_name);
        tvGradeValue = findViewById(ResourceIds.tv_grade_value);
        tvOriginName = findViewById(ResourceIds.tv_origin_name);
        tvOriginValue = findViewById(ResourceIds.tv_origin_value);
        tvDescriptionName = findViewById(ResourceIds.tv_description_name);
        tvDescriptionValue = findViewById(ResourceIds.tv_description_value);
    }
}
