/*
 * Static helpers and shared values: a debug-only toast, image URL building, date-to-milliseconds
 * parsing, and numeric codes and lists for start-money and deadline ranges.
 */
package com.evvarix.util;

import android.content.Context;
import android.widget.Toast;

import java.net.URLEncoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    public static final boolean isDebug = true;
    public static void deBugToast(Context context,String msgStr)
    {
    	if(isDebug)
    	{
    		Toast.makeText(context, msgStr, Toast.LENGTH_SHORT).show();
    	}
    }
    //图片路径
    public static final String ImageUri= "http://image.finance-portal.example/financial/";
    /**
     * Returns "" for null, empty, or names whose first dot is missing or at index 0. Otherwise the
     * part before the first dot is URL-encoded and prefixed with ImageUri, e.g. "a b.png" becomes
     * ImageUri + "a+b.png".
     */
    public static String FormatImageName(String ImageName)
    {
      String ImgSource="";
	  if(ImageName!=null&&!ImageName.equals(""))
	  {
		 String beforeStr = "",afterStr="";
		 int start = ImageName.indexOf(".");
		 if(start>0)
		 {
		   beforeStr = ImageName.substring(0,start);
		   afterStr= URLEncoder.encode(beforeStr);
		   ImgSource= ImageUri+ImageName.replace(beforeStr, afterStr);
		 }
	   }
	  return ImgSource;
    }
    /**
     * Parses a leading yyyy-MM-dd date in the default time zone to epoch milliseconds. Text that
     * does not start with such a date makes parse return null.
     */
    public static long getTime(String user_time){ 
    	SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
    	ParsePosition pos = new ParsePosition(0);
    	return sdf.parse(user_time, pos).getTime();
    	} 
    //起投金额区间
    public static int STARTMONEY1 =1;
    public static int STARTMONEY2 =2;
    public static int STARTMONEY3 =3;
    public static int STARTMONEY4 =4;
    
    //投资期限区间
    public static int DEADLINE1 =1;
    public static int DEADLINE2 =2;
    public static int DEADLINE3 =3;
    public static int DEADLINE4 =4;
    public static int DEADLINE5 =5;
    public static int DEADLINE6 =6;
    public static int DEADLINE7 =7;
    
    //管理期限 数组
    public static List<Integer> managementPeriodList = null;
    
    //起投金额  数组
    public static List<Integer>  startMoneyList = null;
    
    public static ArrayList banks =null;
    
}
