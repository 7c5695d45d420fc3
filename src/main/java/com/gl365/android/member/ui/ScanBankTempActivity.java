/*
 * Runs a full-screen bank card scan over a custom overlay and returns the outcome to the calling
 * screen through setResult. onCreate inflates the overlay, wires its back icon and manual-entry
 * link, hands the overlay to the BankManager singleton, and starts recognition. Recognition then
 * calls back into this activity through ViewEvent. The static CordovaWebViewImpl.isOCR flag is
 * raised by scan and lowered on each path that calls finish, and onDestroy stops recognition.
 */
package com.gl365.android.member.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.member.R;
import com.gl365.android.member.base.BaseActivity;
import com.gl365.android.member.ui.view.BankScanView;

import dalravex.bankcard.BankManager;
import dalravex.bankcard.EXBankCardInfo;
import dalravex.bankcard.ViewEvent;

import org.apache.cordova.CordovaWebViewImpl;

/**
 * 银行卡识别页面
 */
public class ScanBankTempActivity extends BaseActivity implements ViewEvent,  View.OnClickListener {
	
	private View customView;
	private ImageView imageView;
	private TextView tv_manual;
	
	private  BankScanView custom_id;

    /**
     * Holds the value the next openLight call passes to setFlash. It starts true, so the first
     * call passes true, and it flips after each call.
     */
    boolean isOpen=true;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //加载自定义UI
        customView = getLayoutInflater().inflate(R.layout.bank_scan_view, null);
        imageView = (ImageView) customView.findViewById(R.id.iv_ocr_back);
        tv_manual = (TextView) customView.findViewById(R.id.tv_manual);
        tv_manual.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // Overlay view whose guide rectangle is used as the recognition area in
        // getRectByOrientation.
        custom_id = (BankScanView) customView.findViewById(R.id.custom_id);
        
        
       //添加自定义UI到框架中
        BankManager.getInstance().setView(customView);

        //设置只支持竖屏模式
        BankManager.getInstance().setRecoSupportOrientation(BankManager.supportOrientations.onlyPortrait);
       
        //开始银行卡识别
        scan();
    }
    //开始识别的方法
    public void scan() {
    		 // The flag is raised before recognition starts and is cleared wherever the page
    		 // closes: a detected card, the back icon, manual entry or a return after a stop.
    		 CordovaWebViewImpl.isOCR = true;
             BankManager.getInstance().showLogo(false);
             // The activity fills both arguments, so the callbacks below arrive here.
             BankManager.getInstance().recognize(this,this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning after the page was stopped, for example from the background, ends the scan
        // instead of resuming it: the flag is cleared and the page closes without setting a
        // result.
        CordovaWebViewImpl.isOCR = false;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
     
    }

    //简单实现几个关键的回调函数

    //获取识别区域的方法，不区分朝向，直接返回guide
    @Override
    public Rect getRectByOrientation(int orientation) {
        return custom_id.getGuide();
    }

    @Override
    public void invalideView(int orientation) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onLightChanged(float lux) {
    }

    @Override
    public void onTimeOut(Bitmap bitmap) {
    }

    //这个方法里面可以获取到识别的结果，将识别结果通过setResult传出后关闭本页
    @Override
    public void onBankCardDetected(Parcelable data) {
        // Only an EXBankCardInfo payload is returned, under the key data with RESULT_OK. A null or
        // other payload still closes the page but leaves the result unset, which Android reports
        // to the caller as RESULT_CANCELED.
        if (data!=null&&data instanceof EXBankCardInfo){
            EXBankCardInfo result=(EXBankCardInfo)data;
            if (result!=null){
                Intent intent=new Intent();
                intent.putExtra("data",result);
                setResult(RESULT_OK,intent);
            }
        }
        CordovaWebViewImpl.isOCR = false;
        finish();
    }

    @Override
    public void onCameraDenied() {
        // Only shows a toast: the page stays open and isOCR stays raised.
        Toast.makeText(this,"camera denied",Toast.LENGTH_SHORT).show();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	try {
    		 // Wrapped so that an exception from the manager during teardown is printed rather
    		 // than thrown out of onDestroy.
    		 BankManager.getInstance().stopRecognize();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    
    

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ocr_back:
			// Back closes the page without setting a result.
			CordovaWebViewImpl.isOCR = false;
			finish();
			break;
		case R.id.tv_manual:
			Intent intent = new Intent();
		    // Unlike a scan result, manual entry carries a type extra of 1 and the String "2"
		    // under data instead of a card object.
		    intent.putExtra("type",1);
		    intent.putExtra("data","2");
		    setResult(RESULT_OK,intent);
		    CordovaWebViewImpl.isOCR = false;
		    finish();
			break;

		default:
			break;
		}
	}
	
     public void openLight(View view){
        // Sends the current value first, then flips it, so calls alternate true, false, true.
        BankManager.getInstance().setFlash(isOpen);
        isOpen=!isOpen;
    }
     
}
