/*
 * Builds one selectable row from panel_exttype and styles it by its list position. The constructor
 * inflates the layout and caches its views, so SetBodyColor and SetBodyContent can be called right
 * after construction, in either order. SetBodyColor stripes the background by parity, and
 * SetBodyContent picks one of eight title-colour patterns plus an image.
 */
package valrinor.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.torrorex.iptime_extender.R;

public class ExtTypeLayout extends LinearLayout {

    protected Context mContext;
    protected LinearLayout LayoutBody;
    protected TextView ExtType_Txt_S2G_Title;
    protected TextView ExtType_Txt_D2G_Title;
    protected TextView ExtType_Txt_S5G_Title;
    protected TextView ExtType_Txt_D5G_Title;
    protected ImageView ExtType_Img_Type;

    public ExtTypeLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * Inflating with attachToRoot set to true makes the layout's views children of this
     * LinearLayout, which is why findViewById on this view finds them; the lookups must follow the
     * inflate or they would return null.
     */
    public void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.panel_exttype, this, true);

        LayoutBody = findViewById(R.id.ExtTypeLayout_body);
        ExtType_Txt_S2G_Title = findViewById(R.id.ExtType_Txt_S2G_Title);
        ExtType_Txt_D2G_Title = findViewById(R.id.ExtType_Txt_D2G_Title);
        ExtType_Txt_S5G_Title = findViewById(R.id.ExtType_Txt_S5G_Title);
        ExtType_Txt_D5G_Title = findViewById(R.id.ExtType_Txt_D5G_Title);
        ExtType_Img_Type = findViewById(R.id.ExtType_Img_Type);
    }

    /**
     * Positions 0 to 7 each set all four title colours and the image, using #7C8107 for an active
     * 2G title, #00821C for an active 5G title and #D5D5D5 for an inactive one; for example,
     * position 4 marks only D2G and S5G active and shows cross_5g.
     */
    public void SetBodyContent(int position)
    {
        switch(position)
        {
            case 0:
                ExtType_Txt_S2G_Title.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_D2G_Title.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_S5G_Title.setTextColor(Color.parseColor("#D5D5D5"));
                ExtType_Txt_D5G_Title.setTextColor(Color.parseColor("#D5D5D5"));
                ExtType_Img_Type.setImageResource(R.mipmap.pure_2g);
                break;
            // Position 3 mirrors position 0, with both 5G titles active and both 2G titles
            // inactive.
            case 3:
                ExtType_Txt_S2G_Title.setTextColor(Color.parseColor("#D5D5D5"));
                ExtType_Txt_D2G_Title.setTextColor(Color.parseColor("#D5D5D5"));
                ExtType_Txt_S5G_Title.setTextColor(Color.parseColor("#00821C"));
                ExtType_Txt_D5G_Title.setTextColor(Color.parseColor("#00821C"));
                ExtType_Img_Type.setImageResource(R.mipmap.pure_5g);
                break;
            case 2:
                ExtType_Txt_S2G_Title.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_D2G_Title.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_S5G_Title.setTextColor(Color.parseColor("#D5D5D5"));
                ExtType_Txt_D5G_Title.setTextColor(Color.parseColor("#00821C"));
                ExtType_Img_Type.setImageResource(R.mipmap.all_2g);
                break;
            case 5:
                ExtType_Txt_S2G_Title.setTextColor(Color.parseColor("#D5D5D5"));
                ExtType_Txt_D2G_Title.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_S5G_Title.setTextColor(Color.parseColor("#00821C"));
                ExtType_Txt_D5G_Title.setTextColor(Color.parseColor("#00821C"));
                ExtType_Img_Type.setImageResource(R.mipmap.all_5g);
                break;
            // Positions 6 and 7 light all four titles the same way and differ only in the image.
            case 6:
                ExtType_Txt_S2G_Title.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_D2G_Title.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_S5G_Title.setTextColor(Color.parseColor("#00821C"));
                ExtType_Txt_D5G_Title.setTextColor(Color.parseColor("#00821C"));
                ExtType_Img_Type.setImageResource(R.mipmap.pure_all);
                break;
            case 1:
                ExtType_Txt_S2G_Title.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_D2G_Title.setTextColor(Color.parseColor("#D5D5D5"));
                ExtType_Txt_S5G_Title.setTextColor(Color.parseColor("#D5D5D5"));
                ExtType_Txt_D5G_Title.setTextColor(Color.parseColor("#00821C"));
                ExtType_Img_Type.setImageResource(R.mipmap.cross_2g);
                break;
            case 4:
                ExtType_Txt_S2G_Title.setTextColor(Color.parseColor("#D5D5D5"));
                ExtType_Txt_D2G_Title.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_S5G_Title.setTextColor(Color.parseColor("#00821C"));
                ExtType_Txt_D5G_Title.setTextColor(Color.parseColor("#D5D5D5"));
                ExtType_Img_Type.setImageResource(R.mipmap.cross_5g);
                break;
            case 7:
                ExtType_Txt_S2G_Title.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_D2G_Title.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_S5G_Title.setTextColor(Color.parseColor("#00821C"));
                ExtType_Txt_D5G_Title.setTextColor(Color.parseColor("#00821C"));
                ExtType_Img_Type.setImageResource(R.mipmap.cross_all);
                break;

            // Any other position changes nothing, so the row keeps whatever colours and image the
            // inflated layout defines.
            default:
                break;

        }
    }

    /**
     * Alternates row backgrounds, with even positions getting #FFFFFF and odd ones #F8F8F5;
     * position 3 gives 3 % 2 = 1 and so #F8F8F5, and a negative odd position yields -1, which also
     * falls to the else branch.
     */
    public void SetBodyColor(int position)
    {
        if(position % 2 == 0)
        {
            LayoutBody.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        else
        {
            LayoutBody.setBackgroundColor(Color.parseColor("#F8F8F5"));
        }
    }
}
