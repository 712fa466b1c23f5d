/*
 * Fills a bank-account row in the UI. One method maps a short bank code to a display name and a
 * logo drawable, and the other shows an account number with its middle hidden. Both write straight
 * into the views passed in, so they must run on the thread that owns those views. When the input
 * matches nothing, or the account number is null, the views are left as they were.
 */
package com.evvirio.stock.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.stock.R;

/**
 * 银行图标工具类
 */
public class BankIconUtils {

    /**
     * 设置银行logo和名称
     *
     * @param bankCode 银行代码
     */
    public static void setBankLogo(Context context, ImageView logoView, TextView bankNameView, String bankCode) {
        // Codes are matched exactly and case-sensitively against twelve fixed values. A code
        // outside that set leaves both views unchanged, and a null code throws
        // NullPointerException because equals is called on it.
        if (bankCode.equals("GSYH")) {
            bankNameView.setText("工商银行");
            logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bank_gsyh));
        } else if (bankCode.equals("NYYH")) {
            bankNameView.setText("农业银行");
            logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bank_nyyh));
        } else if (bankCode.equals("JSYH")) {
            bankNameView.setText("建设银行");
            logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bank_jsyh));
        } else if (bankCode.equals("ZGYH")) {
            bankNameView.setText("中国银行");
            logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bank_zgyh));
        } else if (bankCode.equals("ZSYH")) {
            bankNameView.setText("招商银行");
            logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bank_zsyh));
        } else if (bankCode.equals("GDYH")) {
            bankNameView.setText("光大银行");
            logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bank_gdyh));
        } else if (bankCode.equals("GFYH")) {
            bankNameView.setText("广发银行");
            logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bank_gfyh));
        } else if (bankCode.equals("XYYH")) {
            bankNameView.setText("兴业银行");
            logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bank_xyyh));
        } else if (bankCode.equals("ZXYH")) {
            bankNameView.setText("中信银行");
            logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bank_zxyh));
        } else if (bankCode.equals("JTYH")) {
            bankNameView.setText("交通银行");
            logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bank_jtyh));
        } else if (bankCode.equals("PAYH")) {
            bankNameView.setText("平安银行");
            logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bank_payh));
        } else if (bankCode.equals("PFYH")) {
            bankNameView.setText("浦发银行");
            logoView.setImageDrawable(context.getResources().getDrawable(R.mipmap.bank_pfyh));
        }
    }

    public static void setMaskedAccountNumber(Context context, TextView bankAccountNumberView, String bankAccountNumber) {
        if (bankAccountNumber != null) {
            // Only numbers longer than ten characters are masked, so at least one character is
            // always hidden between the kept ends.
            if (bankAccountNumber.length() > 10) {
                // Keeps the first five and last four characters around seven fixed asterisks, so
                // the shown text is always 16 characters long. An 11-character number hides 2
                // characters and a 19-character one hides 10.
                bankAccountNumberView.setText(bankAccountNumber.substring(0, 5) + "*******" + bankAccountNumber.substring(bankAccountNumber.length() - 4));
            } else {
                // Numbers of ten characters or fewer, including the empty string, are shown in
                // full.
                bankAccountNumberView.setText(bankAccountNumber);
            }
        }
    }
}
