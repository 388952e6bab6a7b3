/*
 * Collects an insurance record for one car (company, amount, start date and end date), validates
 * it and posts it to the server as one formatted text line. initView takes the car id from the
 * launching intent. Submitxx checks the four fields in a fixed order and sends the request, using
 * isDate for strict date checks. SavxxCallBack handles the reply and closes the screen on success.
 * The submit button stays disabled from sending until the callback runs, and the callback restores
 * it.
 */
package com.brivirex.xi_ha_xue_che.teacher.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivirex.xi_ha_xue_che.teacher.network.BaseResult;
import com.brivirex.xi_ha_xue_che.teacher.network.NetInterface;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkCallBack;
import com.brivirex.xi_ha_xue_che.teacher.network.NetWorkUtils;
import com.brivirex.xi_ha_xue_che.teacher.common.Logging;
import com.brivirex.xi_ha_xue_che.teacher.utils.BaseActivity;
import com.brivirex.xi_ha_xue_che.teacher.utils.JsonUtils;

import java.text.SimpleDateFormat;

public class CarBaoxianActivity extends BaseActivity implements View.OnClickListener
{

    private ImageView mBackImageView;
    private TextView mTitleTextView;
    private Button btnSumbit;

    private EditText bxnameEditText;
    private EditText bxjeEditText;
    private EditText bxstartEditText;
    private EditText bxendEditText;


    private String msgCode = null;
    private String msgData = null;


    /**
     * Id of the car the record belongs to. It stays 0 when the launching intent has no "CarID"
     * extra, and it is sent as text with the request.
     */
    private int CarID = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_baoxian);

        initView();
    }

    public void initView()
    {
        mBackImageView = (ImageView) findViewById(R.id.titlebar_back);
        mTitleTextView = (TextView) findViewById(R.id.titlebar_tv);
        mBackImageView.setVisibility(View.VISIBLE);
        mBackImageView.setOnClickListener(this);
        mTitleTextView.setText("添加保险记录");


        bxnameEditText = (EditText) findViewById(R.id.baoxiancompany);
        bxjeEditText = (EditText) findViewById(R.id.baoxianje);
        bxstartEditText = (EditText) findViewById(R.id.baoxianriqi);
        bxendEditText = (EditText) findViewById(R.id.baoxianjsrq);
        btnSumbit = (Button) findViewById(R.id.btnsubmitbybaoxian);
        btnSumbit.setOnClickListener(this);

        CarID =  getIntent().getIntExtra("CarID",0);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.btnsubmitbybaoxian:
                // Submitxx runs before the keyboard is hidden, and the keyboard is hidden whether
                // or not validation passed.
                Submitxx();
                hiddenInputMethod(v);
                break;
        }

    }


    private void Submitxx()
    {
        String nameString = bxnameEditText.getText().toString();
        String dcjeString = bxjeEditText.getText().toString();
        String startrq = bxstartEditText.getText().toString().trim();
        String endrq = bxendEditText.getText().toString().trim();


        // Only the first failing check is shown. For example, an empty amount together with an
        // empty end date reports only the amount. Only the two dates are trimmed, so a name or
        // amount made of spaces passes its emptiness check.
        if (nameString.equals(""))
        {
            toast("保险公司名称不能为空");
        }
        else if (dcjeString.equals(""))
        {
            toast("保险金额不能为空");
        }
        else if (startrq.equals(""))
        {
            toast("投保日期不能为空");
        }
        else if (endrq.equals(""))
        {
            toast("结束日期不能为空");
        }
        else if (startrq.trim().length() != 8)
        {
            toast("投保日期格式有误(20150101)");
        }
        else if (endrq.trim().length() != 8)
        {
            toast("结束日期格式有误(20150101)");
        }
        else  if (isDate(startrq)==0)
        {
            toast("投保日期格式有误(20150101)");
        }
        else  if (isDate(endrq)==0)
        {
            toast("结束日期格式有误(20150101)");
        }
        else
        {

            NetWorkUtils mNetWorkUtils = NetWorkUtils.getInstance();
            mNetWorkUtils.setActivity(this);
            NetInterface mNetInterface = NetInterface.getInstance();

            // With startrq "20150101" the date part becomes 2015年01月01日: characters 0-4 are the
            // year, 4-6 the month and 6-8 the day.
            String content="保险公司:"+nameString+" 保险金额:"+dcjeString+"元 投保日期:"+startrq.substring(0, 4)+"年"+startrq.substring(4, 6)+"月"+startrq.substring(6, 8)+"日 保险到期:"+endrq.substring(0, 4)+"年"+endrq.substring(4, 6)+"月"+endrq.substring(6, 8)+"日";
            Logging.i("aaa:"+content);

            // The request carries only the car id as text, the literal "2" and the combined text.
            // Amount and dates are not sent as separate values.
            mNetWorkUtils.work(mNetInterface.SaveCarInfoJiayou(CarID+"", "2",content), SavxxCallBack);


            // The button stays disabled until SavxxCallBack runs, so further taps cannot send the
            // same record again while the request is pending.
            btnSumbit.setText("正在提交。。。");
            btnSumbit.setEnabled(false);
        }
    }




	/*-------------------------------------------------------------------------------------
	 *  网络回调函数 ------------S---------------
	----------------------------------------------------------------------------------*/
    /**
     * 保存保险记录  结果回调
     */
    private NetWorkCallBack<BaseResult> SavxxCallBack = new NetWorkCallBack<BaseResult>()
    {

        @Override
        public void onComplete(String result)
        {
            // Strips that fixed character sequence from the raw reply wherever it appears, before
            // the code and data fields are parsed.
            String temp = result.replace("ï»¿", "");

            msgCode = JsonUtils.parseResultCode(temp);
            msgData = JsonUtils.parseResultData(temp);

            // A null code shows no message but still re-enables the button below. On "200" the
            // shared request cache is cleared before the screen closes.
            if (msgCode != null)
            {
                if (msgCode.equals("200"))
                {
                    NetWorkUtils mNetWorkUtils = NetWorkUtils.getInstance();
                    mNetWorkUtils.mInitVolley.clearCache();
                    toast("提交完成");
                    finish();

                }
                else
                {
                    // Any other code shows the server's data text, and toast skips it when it is
                    // empty or null.
                    toast(msgData);
                }
            }
            // Runs on every outcome, including after finish() on success.
            btnSumbit.setText("提交");
            btnSumbit.setEnabled(true);
        }

    };



    //隐藏软键盘
    private void hiddenInputMethod(View view)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        view.clearFocus();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /*          日期格式判断S      */
    public int isDate(String strDate)
    {
        // Returns 1 when the text parses as yyyyMMdd and 0 otherwise.
        int bRet = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as "20150230" or a month of 13 instead of
        // rolling them over into a later month.
        format.setLenient(false);
        try
        {
            format.parse(strDate);

            bRet = 1;

        }
        catch (Exception e)
        {
            bRet = 0;
            // 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
        }
        return bRet;
    }
	/*          日期格式判断E      */

    public void toast(String toast)
    {
        // Null or empty text shows no toast, which covers a reply that has no data field.
        if (!TextUtils.isEmpty(toast))
        {
            Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
        }
    }

}
