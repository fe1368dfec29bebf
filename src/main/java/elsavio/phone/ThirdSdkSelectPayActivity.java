/*
 * Shows a screen for choosing the payment method. Tapping either method's icon or its check image
 * sets payType and swaps the two check drawables. The pay button passes the chosen type to
 * ThirdSdkPay.payStart and closes the screen. The static bPayActivityIsShow flag is set in
 * onCreate and cleared in closeMe, which lets ThirdSdkPay.xmSelectPay avoid opening a second copy.
 */
package elsavio.phone;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvilor.ddz.utils.PackageNameChange;

public class ThirdSdkSelectPayActivity extends Activity
{
	public static final String WEIXIN_PAY = "wxpay";
	public static final String ZHIFUBAO_PAY = "alipay";
	/**
	 * Cleared by closeMe, so finish runs at most once for this instance.
	 */
	ThirdSdkSelectPayActivity me = null;
	
	ImageView weixin;
	ImageView zhifubao;
	ImageView selectWeixin;
	ImageView selectZhifubao;
	ImageView close;
	
	Button payBtn;
	TextView price;
	
	/**
	 * Starts as wxpay, so pressing pay without touching either method sends wxpay.
	 */
	String payType = WEIXIN_PAY;
	public static boolean bPayActivityIsShow = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout and view ids are looked up by name through PackageNameChange rather than
		// through R constants.
		setContentView(PackageNameChange.getLayout("ximi_select_pay"));
		me = this;
		bPayActivityIsShow = true;
		initData();		
	}	

	void initData(){
		weixin = (ImageView)findViewById(PackageNameChange.getId("ximi_weixinimage"));
		zhifubao = (ImageView)findViewById(PackageNameChange.getId("ximi_zhifubaoimage"));
		selectWeixin = (ImageView)findViewById(PackageNameChange.getId("ximi_selectweixin"));
		selectZhifubao = (ImageView)findViewById(PackageNameChange.getId("ximi_selectzhifubao"));
		close = (ImageView)findViewById(PackageNameChange.getId("ximi_close"));
		payBtn = (Button)findViewById(PackageNameChange.getId("ximi_paybtn"));
		price = (TextView)findViewById(PackageNameChange.getId("ximi_price"));
		
		// The icon and the check image of each method set the same payType and show the same
		// drawables, so only one method appears selected at a time.
		weixin.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				payType = WEIXIN_PAY;
				selectWeixin.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_selected")));
				selectZhifubao.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_weixuanzhong")));
			}
		});
		zhifubao.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				payType = ZHIFUBAO_PAY;
				selectWeixin.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_weixuanzhong")));
				selectZhifubao.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_selected")));
			}
		});
		selectWeixin.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				payType = WEIXIN_PAY;
				selectWeixin.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_selected")));
				selectZhifubao.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_weixuanzhong")));
			}
		});
		selectZhifubao.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				payType = ZHIFUBAO_PAY;
				selectWeixin.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_weixuanzhong")));
				selectZhifubao.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_selected")));
			}
		});
		close.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showExitAlert();
			}
		});
		// The screen does not start a payment itself; it only reports the chosen type through
		// payStart and then closes.
		payBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ThirdSdkPay.payStart(payType);
				closeMe();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, and it closes the screen the same way the close
		// button does.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showExitAlert();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showExitAlert(){
		closeMe();
	}

	public void closeMe(){
		// The null and isFinishing checks make a repeat call, such as pay followed by back, do
		// nothing. Clearing the flag lets xmSelectPay open the screen again.
		if(me != null && !me.isFinishing()){
			me.finish();
			me = null;
			bPayActivityIsShow = false;
		}
	}
	
}
