/*
 * Shows one network row inflated from panel_wirelessinfo, with the name and MAC as plain text, a
 * summary line joining auth, channel and signal power, and a signal icon chosen from the power
 * value. The constructor runs init, so the setters can be called straight away.
 */
package valrinor.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.torrorex.iptime_extender.R;

public class WirelessLayout extends LinearLayout {

    protected Context mContext;
    protected LinearLayout WirelessInfo_Body;
    protected TextView WirelessInfo_Txt_Name;
    protected TextView WirelessInfo_Txt_EtcInfo;
    protected TextView WirelessInfo_Txt_Mac;
    protected ImageView WirelessInfo_Img_Power;

    public WirelessLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.panel_wirelessinfo, this, true);

        WirelessInfo_Body = findViewById(R.id.WirelessInfo_Body);
        WirelessInfo_Txt_Name = findViewById(R.id.WirelessInfo_Txt_Name);
        WirelessInfo_Txt_EtcInfo = findViewById(R.id.WirelessInfo_Txt_EtcInfo);
        WirelessInfo_Txt_Mac = findViewById(R.id.WirelessInfo_Txt_Mac);
        WirelessInfo_Img_Power = findViewById(R.id.WirelessInfo_Img_Power);
    }

    public void setName(String name)
    {
        WirelessInfo_Txt_Name.setText(name);
    }

    public void setMac(String mac)
    {
        WirelessInfo_Txt_Mac.setText(mac);
    }

    public void setEtc(String auth, String channel, String power)
    {
        // The combined value wpapskwpa2psk, in any letter case, is shortened to wpa2psk; a null
        // auth fails the comparison and is printed as null.
        if("wpapskwpa2psk".equalsIgnoreCase(auth)) auth = "wpa2psk";
        // For auth wpa2psk, channel 6 and power 70, the text is wpa2psk/, then the ETC_TXT_CHANNEL
        // string, then 6/70%.
        String etc = auth + "/" + mContext.getString(R.string.ETC_TXT_CHANNEL) + channel + "/" + power + "%";
        WirelessInfo_Txt_EtcInfo.setText(etc);

    }
    public void setPowericon(String power)
    {
        int range = 0;

        try {
            range = Integer.parseInt(power);
        } catch (NumberFormatException e) {
            // a non-numeric power is shown as the weakest signal
        }

        // The thresholds are exclusive: above 80 gives wifi_100, 61 to 80 gives wifi_75, 41 to 60
        // gives wifi_50, 21 to 40 gives wifi_25, and 20 or less, including a negative or unparsed
        // value, gives wifi_0; so a power of 80 shows wifi_75.
        if(range > 80)
        {
            WirelessInfo_Img_Power.setImageResource(R.mipmap.wifi_100);
        }
        else if(range > 60)
        {
            WirelessInfo_Img_Power.setImageResource(R.mipmap.wifi_75);
        }
        else if(range > 40)
        {
            WirelessInfo_Img_Power.setImageResource(R.mipmap.wifi_50);
        }
        else if(range > 20)
        {
            WirelessInfo_Img_Power.setImageResource(R.mipmap.wifi_25);
        }
        else
        {
            WirelessInfo_Img_Power.setImageResource(R.mipmap.wifi_0);
        }
    }

    /**
     * Uses the same parity striping as ExtTypeLayout, with even positions #FFFFFF and odd ones
     * #F8F8F5.
     */
    public void setBodyColor(int position)
    {
        if(position % 2 == 0)
        {
            WirelessInfo_Body.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        else
        {
            WirelessInfo_Body.setBackgroundColor(Color.parseColor("#F8F8F5"));
        }
    }
}
