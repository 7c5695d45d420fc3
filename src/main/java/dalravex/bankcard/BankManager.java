/*
 * Process-wide singleton that holds the settings and callbacks of a bank-card scanning flow and
 * passes results between the caller and CardRecoActivity. A caller sets options and then calls one
 * recognize overload: the DataCallBack one uses the built-in scan page, and the ViewEvent one
 * works only after setView has supplied a custom view. startDeteted probes the camera and either
 * launches CardRecoActivity or reports the denial. Package-private getters expose the settings,
 * and setStatus, setCardInfo and the two callBack methods carry results back to the caller's
 * callbacks. Control calls reach the activity as messages on the handler taken in setActivity,
 * while recPhoto and QueryBankInfo run on their own, outside that flow.
 */
package dalravex.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

public class BankManager {
	private static final String TAG = BankManager.class.getSimpleName();
	private View mView = null;
	private Context mContext;
	private DataCallBack mDataCallBack;
	/**
	 * Result of the camera probe, refreshed by each startDeteted call.
	 */
	private boolean bCamera = false;
	private boolean hasBackIcon = false;
	private Bitmap backIcon = null;
	private boolean hasPhotoIcon = false;
	private Bitmap photoIcon = null;
	private boolean hasFlashIcon = false;
	private Bitmap flashIcon = null;
	private Bitmap flashOnIcon = null;
	/**
	 * Set true by callBackDataCustom and pauseRecognizeWithStopStream, and back to false by
	 * stopRecognize and continueRecognize.
	 */
	private boolean Pause = false;
	private boolean stopStream = false;
	private boolean statusLightMode = false;
	private boolean showStatusBar = false;
	private boolean useLog = false;
	private boolean photoRecUseOriginalImg = false;
	private supportOrientations supportOrientation = supportOrientations.allSupport;
	/**
	 * The default is kept alongside useTimeOut false; only setTimeOut turns the flag on, and it
	 * sets both together.
	 */
	private long timeOut = 10000;
	private boolean useTimeOut = false;
	private boolean autoFlash = true;

	/**
	 * Chooses the mode for the whole manager and is changed only by setView: true means custom
	 * view with ViewEvent, false means built-in page with DataCallBack.
	 */
	private boolean useView = false;
	private String packageName = null;
	/**
	 * Colours may be stored without alpha; the getters force the alpha byte to opaque.
	 */
	private int scanFrameColor = 0xFF1A6CC7;
	private int scanTipColor = 0xFF1A6CC7;
	private String scanTipText = "请将扫描线对准银行卡号";
	private int laserColor = 0xFF1A6CC7;
	private boolean showLogo = true;
	private boolean showPhoto = true;

	/**
	 * Held weakly so the manager does not keep a finished activity alive; getActivity returns null
	 * once it is gone.
	 */
	private WeakReference<CardRecoActivity> weakReference;
	private Handler recoHandler;

	private boolean bFilt = false;

	// 0：识别成功
	// -1：识别失败
	// -2：位置失败
	// 1：取消识别
	// -1：初始值
	private int status = -1;

	public static final int ORIENTATION_PORTRAIT = 1; // 竖屏
	public static final int ORIENTATION_PORTRAIT_UPSIDE_DOWN = 2; // 反向竖屏
	public static final int ORIENTATION_LANDSCAPE_LEFT = 3; // 左转横屏
	public static final int ORIENTATION_LANDSCAPE_RIGHT = 4; // 右转横屏

	private EXBankCardInfo manageCardInfo;
	private ViewEvent mViewEvent;

	boolean isShowStatusBar() {
		return showStatusBar;
	}

	boolean isStatusLightMode() {
		return statusLightMode;
	}

	boolean isUseLog() {
		return useLog;
	}

	public void setUseLog(boolean useLog) {
		this.useLog = useLog;
	}

	boolean isStopStream() {
		return stopStream;
	}

	boolean isPause() {
		return Pause;
	}

	boolean isHasFlashIcon() {
		return hasFlashIcon;
	}

	Bitmap getFlashIcon() {
		return flashIcon;
	}

	Bitmap getFlashOnIcon() {
		return flashOnIcon;
	}

	boolean isHasPhotoIcon() {
		return hasPhotoIcon;
	}

	Bitmap getPhotoIcon() {
		return photoIcon;
	}

	boolean isHasBackIcon() {
		return hasBackIcon;
	}

	Bitmap getBackIcon() {
		return backIcon;
	}

	boolean isbCamera() {
		return bCamera;
	}

	boolean isPhotoRecUseOriginalImg() {
		return photoRecUseOriginalImg;
	}

	private static class LazyHolder {
		/**
		 * Created on the first getInstance call, when the holder class is initialised, so no
		 * locking is needed.
		 */
		private static BankManager INSTANE = new BankManager();
	}

	public static BankManager getInstance() {
		return LazyHolder.INSTANE;
	}

	private BankManager() {

	}

	void onTimeOut(Bitmap bitmap) {
		if (useView && mViewEvent != null) {
			mViewEvent.onTimeOut(bitmap);
		}
	}

	long getTimeOut() {
		return timeOut;
	}

	boolean isUseTimeOut() {
		return useTimeOut;
	}

	boolean isAutoFlash() {
		return autoFlash;
	}

	String getPackageName() {
		return packageName;
	}

	boolean isShowPhoto() {
		return showPhoto;
	}

	private boolean hardwareSupportCheck() {
		Camera camera = null;
		boolean isSupport = true;
		try {
			// The open/get/set round trip checks whether the camera can actually be used, not just
			// whether one exists. Any exception counts as "not supported". An opened camera is
			// released either way.
			camera = Camera.open();
			camera.setParameters(camera.getParameters());
		} catch (Exception e) {
			isSupport = false;
		}
		if (camera == null) {
			isSupport = false;
		} else {
			camera.release();
		}
		return isSupport;
	}

	int getLaserColor() {
		// OR-ing in the alpha byte makes any colour opaque, e.g. 0x1A6CC7 becomes 0xFF1A6CC7, and
		// a colour that is already opaque stays the same.
		return laserColor | 0xff000000;
	}

	String getScanTipText() {
		return scanTipText;
	}

	int getScanTipColor() {
		return scanTipColor | 0xff000000;
	}

	int getScanFrameColor() {
		return scanFrameColor | 0xff000000;
	}

	void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Makes sure a card info object exists for the activity to fill, then starts CardRecoActivity
	 * from mContext. On denial both callbacks are tried, because only the one for the current mode
	 * is normally set.
	 */
	private void startDeteted() {
		if (manageCardInfo == null) {
			manageCardInfo = new EXBankCardInfo();
		}
		bCamera = hardwareSupportCheck();
		if (bCamera) {
			Intent intent = new Intent(mContext, CardRecoActivity.class);
			mContext.startActivity(intent);
		} else {
			if (mDataCallBack != null) {
				mDataCallBack.onCameraDenied();
			}
			if (mViewEvent != null) {
				mViewEvent.onCameraDenied();
			}
		}
	}

	void setCardInfo(EXBankCardInfo cardInfo) {
		manageCardInfo = cardInfo;
	}
	
	/**
	 * View-mode result path: success hands over the shared manageCardInfo, failure hands over
	 * null. Unlike callBackData it clears no state, so the same ViewEvent keeps receiving results.
	 */
	void callBackDataCustom(boolean success) {
		Pause = true;
		if (mViewEvent != null) {
			if (success) {
				mViewEvent.onBankCardDetected(manageCardInfo);
			} else {
				mViewEvent.onBankCardDetected(null);
			}
		}
	}

	/**
	 * Built-in-page result path: for example, status -2 with a captured bitmap leads to
	 * onRecFailed(-2, bitmap). Afterwards the context, callback and card info are dropped and
	 * status returns to -1, so each recognize call gets at most one report.
	 */
	void callBackData() {
		switch (status) {
		case 0:
			if (mDataCallBack != null) {
				mDataCallBack.onRecSuccess(0, manageCardInfo);
			}
			break;
		case -1:
			if (mDataCallBack != null) {
				mDataCallBack.onRecFailed(-1, null);
			}
			break;
		case -2:
			// Reads manageCardInfo without a null check, so this case relies on startDeteted or
			// setCardInfo having supplied an object.
			if (manageCardInfo.bitmap != null) {
				if (mDataCallBack != null) {
					mDataCallBack.onRecFailed(-2, manageCardInfo.bitmap);
				}
			} else {
				if (mDataCallBack != null) {
					mDataCallBack.onRecFailed(-2, null);
				}
			}
			break;
		case 1:
			if (mDataCallBack != null) {
				mDataCallBack.onRecCanceled(1);
			}
			break;
		default:
			break;
		}

		manageCardInfo = null;
		mContext = null;
		mDataCallBack = null;
		setStatus(-1);
	}

	boolean getLogo() {
		return showLogo;
	}

	boolean getFilt() {
		return bFilt;
	}

	View getView() {
		return mView;
	}

	/**
	 * Passing null also clears the handler, which turns the control methods below into no-ops.
	 */
	void setActivity(CardRecoActivity activity) {
		weakReference = new WeakReference<>(activity);
		if (activity != null) {
			recoHandler = activity.getmHandler();
		} else {
			recoHandler = null;
		}
	}
	
	/**
	 * Without a ViewEvent there is no custom frame, so null is returned.
	 */
	Rect getRectByOrientation(int orientation) {
		if (mViewEvent != null) {
			return mViewEvent.getRectByOrientation(orientation);
		}
		return null;
	}

	void invalideView(int orientation) {
		if (mViewEvent != null) {
			mViewEvent.invalideView(orientation);
		}
	}

	public enum supportOrientations {
		onlyPortrait, onlyLandscapeLeft, allSupport
	}

	supportOrientations getSupportOrientation() {
		return supportOrientation;
	}

	boolean isUseView() {
		return useView;
	}

	/**
	 * The ViewEvent is dropped after being told, so later view callbacks do nothing until
	 * recognize(ViewEvent, ...) supplies a new one.
	 */
	void onBack() {
		if (mViewEvent != null) {
			mViewEvent.onBack();
			mViewEvent = null;
		}
	}

	void onLightChanged(float lux) {
		if (useView && mViewEvent != null) {
			mViewEvent.onLightChanged(lux);
		}
	}

	/**
	 * Takes effect only in view mode, so setView with a non-null view must come first.
	 */
	public void setStatusLightMode(boolean lightMode) {
		if (useView) {
			statusLightMode = lightMode;
		}
	}

	public void setShowStatusBar(boolean showStatusBar) {
		if (useView) {
			this.showStatusBar = showStatusBar;
		}
	}

	public Activity getActivity() {
		if (useView) {
			if (weakReference != null && weakReference.get() != null) {
				return weakReference.get();
			}
		}

		return null;
	}

	public void openPhoto() {
		if (useView && recoHandler != null) {
			// The control methods below post message codes 1002–1006 to the activity's handler.
			// Until setActivity has supplied a handler, recoHandler is null and they do nothing.
			recoHandler.sendMessage(recoHandler.obtainMessage(1006));
		}
	}

	public void stopRecognize() {
		if (useView && recoHandler != null) {
			Pause = false;
			recoHandler.sendMessage(recoHandler.obtainMessage(1002));
		}
	}

	public void continueRecognize() {
		if (useView && recoHandler != null) {
			Pause = false;
			recoHandler.sendMessage(recoHandler.obtainMessage(1004));
		}
	}

	/**
	 * stopStream is stored before the message is sent, so a reader of isStopStream sees the value
	 * that goes with this pause.
	 */
	public void pauseRecognizeWithStopStream(boolean stopStream) {
		if (useView && recoHandler != null) {
			Pause = true;
			this.stopStream = stopStream;
			recoHandler.sendMessage(recoHandler.obtainMessage(1005));
		}
	}

	public void setFlash(boolean bLight) {
		if (useView && recoHandler != null) {
			// The flag travels as the message's obj, boxed as a Boolean.
			recoHandler.sendMessage(recoHandler.obtainMessage(1003, bLight));
		}
	}

	/**
	 * Call order matters: setters guarded by !useView are ignored after a non-null view is set,
	 * and those guarded by useView are ignored before. Passing null returns to the built-in page.
	 */
	public void setView(View view) {
		mView = view;
		if (view != null) {
			useView = true;
		} else {
			useView = false;
		}
	}

	public void setPhotoRecUseOriginalImg(boolean photoRecUseOriginalImg) {
		if (!useView) {
			this.photoRecUseOriginalImg = photoRecUseOriginalImg;
		}
	}

	/**
	 * hasFlashIcon becomes true only when both bitmaps decode to non-null; if either decode
	 * returns null the flag keeps its earlier value, and an exception clears it.
	 */
	public void setFlashIcon(Resources resources, int flashOnIconID,
			int flashIconID) {
		if (!useView) {
			try {
				flashOnIcon = BitmapFactory.decodeResource(resources,
						flashOnIconID);
				flashIcon = BitmapFactory.decodeResource(resources, flashIconID);
				if (flashIcon != null && flashOnIcon != null) {
					hasFlashIcon = true;
				}
			} catch (Exception e) {
				hasFlashIcon = false;
			}
		}
	}

	public void setPhotoIcon(Resources resources, int photoIconID) {
		if (!useView) {
			try {
				photoIcon = BitmapFactory.decodeResource(resources,
						photoIconID);
				if (photoIcon != null) {
					hasPhotoIcon = true;
				}
			} catch (Exception e) {
				hasPhotoIcon = false;
			}
		}
	}

	public void setBackIcon(Resources resources, int backIconID) {
		if (!useView) {
			try {
				backIcon = BitmapFactory.decodeResource(resources, backIconID);
				if (backIcon != null) {
					hasBackIcon = true;
				}
			} catch (Exception e) {
				hasBackIcon = false;
			}
		}
	}

	public void setShowPhoto(boolean showPhoto) {
		if (!useView) {
			this.showPhoto = showPhoto;
		}
	}

	public void showLogo(boolean show) {
		if (!useView) {
			showLogo = show;
		}
	}

	public void bankFilt(boolean bFilt) {
		if (!useView) {
			this.bFilt = bFilt;
		}
	}

	public void setScanFrameColor(int scanFrameColor) {
		if (!useView) {
			this.scanFrameColor = scanFrameColor;
		}
	}

	public void setLaserColor(int laserColor) {
		if (!useView) {
			this.laserColor = laserColor;
		}
	}

	public void setScanTipText(String scanTipText) {
		if (!useView) {
			this.scanTipText = scanTipText;
		}
	}

	public void setScanTipColor(int scanTipColor) {
		if (!useView) {
			this.scanTipColor = scanTipColor;
		}
	}

	public void setAutoFlash(boolean autoFlash) {
		this.autoFlash = autoFlash;
	}

	/**
	 * Any value is accepted as is, and once set the timeout stays enabled.
	 */
	public void setTimeOut(long time) {
		useTimeOut = true;
		timeOut = time;
	}

	/**
	 * Runs synchronously on the calling thread and does not depend on the mode or on a running
	 * scan. A non-null card number counts as success, and on failure the input bitmap is handed
	 * back.
	 */
	public void recPhoto(final Bitmap bitmap, PhotoCallBack photoCallBack,
			Context context) {
		EXBankCardInfo cardInfo = new BankPhoto(context).photoRec(bitmap);
		if (cardInfo.strNumbers != null) {
			if (photoCallBack != null) {
				photoCallBack.onPhotoRecSuccess(cardInfo);
			}
		} else {
			if (photoCallBack != null) {
				photoCallBack.onPhotoRecFailed(bitmap);
			}
		}
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * A null context stores the callback but starts nothing.
	 */
	public void recognize(DataCallBack dataCallBack, Context context) {
		if (!useView) {
			mContext = context;
			mDataCallBack = dataCallBack;
			if (mContext != null) {
				startDeteted();
			}
		} else {
			Log.d(TAG,
					"调用setView(view)接口后，不能调用默认扫描页识别，可以传入空值以关闭自定义扫描页接口");
		}
	}

	/**
	 * Mirror of the other overload: here a view must already be set, and the ViewEvent receives
	 * the results.
	 */
	public void recognize(ViewEvent viewEvent, Context context) {
		if (useView) {
			mContext = context;
			mViewEvent = viewEvent;
			if (mContext != null) {
				startDeteted();
			}
		} else {
			Log.d(TAG, "调用自定义视图识别前需调用setView(view)接口设置自定义视图");
		}
	}

	public String getSDKVersion() {
		return "4.0.1_20190301"; // 4.0.1：sdk版本号；20190301：日期
	}

	public String getKernelVersion() {
		byte[] exversion = new byte[128];
		String version = "";
		if (EXBankCardReco.nativeGetVersion(exversion) == 0) {
			try {
				// The version ends at the first zero byte of the 128-byte buffer. If the native
				// call fails, the version is returned as "".
				version = new String(exversion, "GB2312").split("\0", 2)[0];
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return version;
	}

	public void setRecoSupportOrientation(supportOrientations orientation) {
		supportOrientation = orientation;
	}

	/**
	 * cardno must be non-null; it is encoded with the platform default charset. The native call
	 * fills a 1024-byte buffer, and a result whose bank name is empty gives null.
	 */
	public EXBankCardInfo QueryBankInfo(String cardno) {
		byte[] pszCard = cardno.getBytes();
		int nCardLen = pszCard.length;
		byte[] bResultBuf = new byte[1024];
		int nResultLen = bResultBuf.length;
		EXBankCardReco.nativeQueryBankInfo(pszCard, nCardLen, bResultBuf,
				nResultLen);
		EXBankCardInfo cardinfo = new EXBankCardInfo();
		if (!DecodeResultV2(bResultBuf, nResultLen, cardinfo))
			cardinfo = null;
		return cardinfo;
	}

	// 结果缓冲区依次为：银行名 64 字节，卡名 32 字节，卡类型 32 字节（GBK）
	private static boolean DecodeResultV2(byte[] bResultBuf, int nResultLen,
			EXBankCardInfo result) {
		if (result == null)
			return false;
		// Sized to hold the 64-byte bank-name field and reused for the two 32-byte fields.
		byte[] idxname = new byte[72];
		int j = 0, k = 0, i = 0;
		// k ends at the last non-zero byte, e.g. "AB" followed by zeros gives k = 1 and a two-byte
		// string. If every byte is zero, k stays 0 and the single zero byte becomes "".
		for (i = 0, k = 0, j = 0; i < 64; i++, j++) {
			idxname[j] = bResultBuf[i];
			if (idxname[j] != 0) {
				k = j;
			}
		}
		try {
			// Trailing zero padding is dropped and the name ends at its first zero byte. If all
			// 64 bytes are zero, the name is "" and the empty-name check below rejects it.
			result.strBankName = new String(idxname, 0, k + 1, "GBK").split("\0", 2)[0];

			// k is reset, so bytes left in idxname past index 31 from the bank name never get into
			// this shorter field.
			for (i = 0, k = 0, j = 0; i < 32; i++, j++) {
				idxname[j] = bResultBuf[i + 64];
				if (idxname[j] != 0) {
					k = j;
				}
			}
			result.strCardName = new String(idxname, 0, k + 1, "GBK").split("\0", 2)[0];
			for (i = 0, k = 0, j = 0; i < 32; i++, j++) {
				idxname[j] = bResultBuf[i + 96];
				if (idxname[j] != 0) {
					k = j;
				}
			}
			result.strCardType = new String(idxname, 0, k + 1, "GBK").split("\0", 2)[0];
		} catch (UnsupportedEncodingException e) {
			return false;
		}

		// Only the bank name is required; the card name and card type may be empty.
		if (result.strBankName.equals(""))
			return false;
		return true;
	}
}
