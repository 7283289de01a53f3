/*
 * Full-screen translucent dialog that shows a loading message or a prompt with buttons, chosen by
 * the popup type. The layout is picked and filled in onCreate, so the fields set at construction
 * decide what appears when the dialog is first shown. Button clicks go to the caller's listener,
 * which can tell popup and button apart from each button's tag.
 */
package valrinor.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import kr.co.torrorex.iptime_extender.R;

public class PopupDialog extends Dialog
{
	protected Activity mContext = null;
	protected View.OnClickListener PopupClickListener = null;
	
	protected int iPopupType = 0;
	protected int iPopupTargetCode = 0;
	protected String strTitle = null;
	protected String strDesc = null;
	
	protected TextView Popup_Txt_Title = null;
	protected TextView Popup_Txt_Desc = null;
	protected Button Popup_Btn1 = null;
	protected Button Popup_Btn2 = null;
	
	public PopupDialog(Context context, View.OnClickListener PopupClickListener, int iPopupType, int iPopupTargetCode, String strTitle, String strDesc)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// The context must be an Activity, or this cast throws ClassCastException.
		mContext = (Activity) context;
		this.PopupClickListener = PopupClickListener;
		this.iPopupType = iPopupType;
		this.iPopupTargetCode = iPopupTargetCode;
		this.strTitle = strTitle;
		this.strDesc = strDesc;
	}
	
	/**
	 * Sets no click listener and leaves the target code at 0; back cannot dismiss the dialog.
	 */
	public PopupDialog(Context context, int iPopupType, String strTitle, String strDesc)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = (Activity) context;
		this.iPopupType = iPopupType;
		this.strTitle = strTitle;
		this.strDesc = strDesc;
		
		setCancelable(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Dims the screen behind the dialog to half brightness.
		WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
		Params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		Params.dimAmount = 0.5f;
		getWindow().setAttributes(Params);
		
		// Every listed type clears the activity's keep-screen-on flag; an unlisted type sets no
		// content view.
		switch(iPopupType)
		{
			case define.POPUPTYPE_LOADING:
				mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
				setContentView(R.layout.popup_loading);
				
				Popup_Txt_Title = findViewById(R.id.Popup_Txt_Title);
				Popup_Txt_Desc  = findViewById(R.id.Popup_Txt_Desc);
				
				Popup_Txt_Title.setText(strTitle);
				Popup_Txt_Desc.setText(strDesc);
				
			break;
				
			case define.POPUPTYPE_ONEBUTTON:
			case define.POPUPTYPE_TWOBUTTON:
				mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
				setContentView(R.layout.popup); // 공통
		
				Popup_Txt_Title = findViewById(R.id.Popup_Txt_Title);
				Popup_Txt_Desc  = findViewById(R.id.Popup_Txt_Desc);
				Popup_Btn1      = findViewById(R.id.Popup_Btn1);
				Popup_Btn2      = findViewById(R.id.Popup_Btn2);
		
				// The tag packs the target code in the high 16 bits and the button number in the
				// low bits: target 3 gives 0x30001 and 0x30002, read back as tag >> 16 and tag &
				// 0xFFFF.
				Popup_Btn1.setTag((iPopupTargetCode << 16) | 1);
				Popup_Btn2.setTag((iPopupTargetCode << 16) | 2);
		
				Popup_Txt_Title.setText(strTitle);
				Popup_Txt_Desc.setText(strDesc);
		
				Popup_Btn1.setOnClickListener(PopupClickListener);
				Popup_Btn2.setOnClickListener(PopupClickListener);
		
			break;
			
			case define.POPUP_LOADING_DEFAULT :
				mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
				setContentView(R.layout.popup_loading);
				
				Popup_Txt_Title = findViewById(R.id.Popup_Txt_Title);
				Popup_Txt_Desc  = findViewById(R.id.Popup_Txt_Desc);
				
				Popup_Txt_Title.setText(strTitle);
				Popup_Txt_Desc.setText(strDesc);
			break;
		}
		
		// One-button popups hide the first button and relabel the second according to the target
		// code.
		if(iPopupType == define.POPUPTYPE_ONEBUTTON)
		{
			Popup_Btn1.setVisibility(View.GONE);
			
			if(iPopupTargetCode == define.POPUP_EXTSET_RESULT)
			{
				Popup_Btn2.setText(R.string.BTN_END);
			}
			else
			{
				Popup_Btn2.setText(R.string.BTN_YES);
			}
		}
		
		if(iPopupType == define.POPUPTYPE_LOADING)
		{
			// Only POPUPTYPE_LOADING, not POPUP_LOADING_DEFAULT, publishes its description view in
			// global.Countdown.
			global.Countdown = Popup_Txt_Desc;
		}
	}
}
