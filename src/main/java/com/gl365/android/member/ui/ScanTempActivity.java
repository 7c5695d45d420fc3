/*
 * Runs an identity card scan over a custom overlay and returns the recognized result to the
 * calling screen through setResult. onCreate initializes the EngineManager engine first, then
 * hands the overlay to IDCardManager and starts recognition, which reports back through the
 * ViewEvent callbacks here. The static CordovaWebViewImpl.isOCR flag is raised when scanning
 * starts and lowered on each path that calls finish. onDestroy stops recognition and then releases
 * the engine, reversing the start order.
 */
package com.gl365.android.member.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.member.R;
import com.gl365.android.member.base.BaseActivity;
import com.gl365.android.member.ui.view.IDScanView;

import dalravex.engine.EngineManager;
import dalravex.engine.ViewEvent;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.IDCardManager;

import org.apache.cordova.CordovaWebViewImpl;

/**
 * 身份证识别页面
 */
public class ScanTempActivity extends BaseActivity implements ViewEvent,  View.OnClickListener {
	
	private View customView;
	private ImageView imageView;
	private TextView tv_manual;
	
	private  IDScanView custom_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The engine is initialized before the overlay is registered and recognition starts;
        // onDestroy releases it with finishEngine.
        EngineManager.getInstance().initEngine(this);

        //加载自定义UI
        customView = getLayoutInflater().inflate(R.layout.id_scan_view, null);
        imageView = (ImageView) customView.findViewById(R.id.iv_ocr_back);
        tv_manual = (TextView) customView.findViewById(R.id.tv_manual);
        tv_manual.setOnClickListener(this);
        imageView.setOnClickListener(this);
        custom_id = (IDScanView) customView.findViewById(R.id.custom_id);
       //添加自定义UI到框架中
        IDCardManager.getInstance().setView(customView);

        scan();
       
    }
    public void scan() {
    		 // Raised before recognition starts; every path in this class that calls finish lowers
    		 // it again.
    		 CordovaWebViewImpl.isOCR = true;
             IDCardManager.getInstance().recognize(this,this);
    }

    //以下实现了几个关键的回调函数：
    //不指定识别区域，返回null
    @Override
    public Rect getRectByOrientation(int orientation) {
        return null;
    }

    @Override
    public void invalideView(int orientation) {
    }

    //识别结束后的回调函数，成功时将识别结果通过setResult传出，然后关闭本页
    @Override
    public void onCardDetected(boolean success) {
        if (success){
            // The callback carries only a success flag, so the card fields are read back from the
            // manager and sent under data. On failure the page closes with no result set.
            EXIDCardResult idCardResultBack = IDCardManager.getInstance().getResult();
            Intent intent = new Intent();
            intent.putExtra("data",idCardResultBack);
            setResult(RESULT_OK,intent);
        }
        CordovaWebViewImpl.isOCR = false;
        finish();
    }


    @Override
    public void onCameraDenied() {
        // Only shows a toast; the page stays open and the flag stays raised.
        Toast.makeText(this,"camera denied",Toast.LENGTH_SHORT).show();
    }

    //退出时调用引擎的释放函数，释放所占用的资源
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	try {
    		// Recognition is stopped before the engine is released. If stopRecognize throws,
    		// finishEngine is skipped and the exception is printed.
    		IDCardManager.getInstance().stopRecognize();
    		EngineManager.getInstance().finishEngine();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// A return after the page was stopped closes it rather than resuming the scan.
    	CordovaWebViewImpl.isOCR = false;
    	finish();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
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
		    // Manual entry sends the same extras as the bank card page: type 1 and the String "2"
		    // under data.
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
     

}
