/*
 * Converts a foreign-currency amount to renminbi when the convert button is tapped. It reads the
 * amount and rate fields, shows a toast for the first empty one, hides the keyboard, multiplies
 * the two with Arith.mul and writes the product into the result text.
 */
package velbelix.jshx.com.velbelix.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.ui.base.BaseFragment;
import velbelix.jshx.com.velbelix.utils.AppUtil;
import velbelix.jshx.com.velbelix.utils.Arith;

/**
 * 汇率换算：外币金额 × 汇率（1 外币兑换的人民币）= 人民币金额
 */
public class ExchangeRateFragment extends BaseFragment {
    private EditText amountEt;
    private EditText rateEt;
    private TextView resultTv;

    // 汇率换算不分类型，paramType 不用
    public static ExchangeRateFragment newInstance(String paramType) {
        return new ExchangeRateFragment();
    }

    @Override
    protected int initUI() {
        return R.layout.fragment_exchange_rate;
    }

    @Override
    protected void initViews() {
        amountEt = (EditText) rootView.findViewById(R.id.et_rate_amount);
        rateEt = (EditText) rootView.findViewById(R.id.et_rate_value);
        resultTv = (TextView) rootView.findViewById(R.id.tv_rate_result);
    }

    @Override
    protected void initActivity() {
        rootView.findViewById(R.id.btn_rate_convert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convert();
            }
        });
    }

    private void convert() {
        String amount = amountEt.getText().toString();
        String rate = rateEt.getText().toString();
        // The amount is checked before the rate, so when both are empty only the amount prompt
        // appears.
        if (TextUtils.isEmpty(amount)) {
            commonUtil.shortToast("请输入外币金额");
            return;
        }
        if (TextUtils.isEmpty(rate)) {
            commonUtil.shortToast("请输入汇率");
            return;
        }
        // The keyboard is hidden once both fields are filled and before parsing, so it closes even
        // when the numbers are then rejected.
        AppUtil.closeSoftInput(context);
        // 输入框只接受数字和小数点，单独一个小数点不是数字
        try {
            double result = Arith.mul(Double.parseDouble(amount), Double.parseDouble(rate));
            // The product is printed in Double's string form, so 100 × 6.5 shows "人民币 650.0 元"
            // with a trailing ".0".
            resultTv.setText("人民币 " + result + " 元");
        } catch (NumberFormatException e) {
            commonUtil.shortToast("请输入正确的数字");
        }
    }
}
