/*
 * Shows a bank's image in an ImageView. It first looks in the app's private files directory for a
 * file named after the bank, and otherwise downloads the image on a background thread. The
 * download is stored in the shared imgBit field. A Handler on the caller's thread then puts it in
 * the view and writes it to that cache, so the next call finds it. If the download fails, a
 * placeholder drawable is shown instead.
 */
package com.evvarix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evvarix.finacial.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class DownImage {
	Context context;
	ImageView iv;
	private static final String SERVER_ADD="http://image.finance-portal.example/financialProduct/";
	private static final String IMAGE_SUF=".png";
	String systemPath ;
	Bitmap imgBit = null;
	public DownImage(Context context,ImageView imageView){
		this.context = context;
		this.iv = imageView;
		systemPath = context.getApplicationContext().getFilesDir().getAbsolutePath();
	}
	/**
	 * Call this on a thread with a Looper, because the Handler binds to that thread. The context
	 * must be an Activity for the failure path. The cache uses the raw name while the URL uses the
	 * encoded one: "a b" is fetched as a+b.png but cached as "a b".
	 */
	public void getImage(final String bankName){
		final String bankUtf8 = URLEncoder.encode(bankName);
		boolean isCached = checkFile(systemPath,bankName);
		if(isCached){
			Bitmap bit = readImage(bankName);
			iv.setImageBitmap(bit);
		}else{
			final Handler hand = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					if(msg.what == 1){
						iv.setImageBitmap(imgBit);
						writeImage(bankName);
					}
				}
			};
			new Thread(new Runnable(){
				public void run(){
					try {
						URL url= new URL(SERVER_ADD + bankUtf8 + IMAGE_SUF);
						InputStream is = url.openStream();
						imgBit = BitmapFactory.decodeStream(is);
						is.close();
						if (imgBit == null) {
							throw new IOException("not an image: " + url);
						}
						hand.sendEmptyMessage(1);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						Activity act = (Activity)context;
						act.runOnUiThread(new Runnable(){
							public void run() {
								iv.setImageResource(R.drawable.load);
							}
						});
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	public boolean checkFile(String path,String bankName){
		boolean found =false;
		File file = new File(path);
		File[] files = file.listFiles();
		for(int i =0;i<files.length;i++){
			String name =files[i].getName();
			if(name.equals(bankName)){
				found = true;
				break;
			}
		}
		return found;
	}
	/**
	 * Returns null if the file is missing or cannot be decoded. The stream is closed in finally,
	 * after decoding.
	 */
	public Bitmap readImage(String fileName){
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(fileName );
			return BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	/**
	 * Returns false if the file cannot be opened, and otherwise the result of compressing imgBit
	 * as PNG. It therefore needs the bitmap from a finished download.
	 */
	public boolean writeImage(String bankName)
	{
		boolean isSave=false;
        FileOutputStream fos = null;
        try
        {
            fos = context.openFileOutput(bankName, Context.MODE_PRIVATE);
            isSave =imgBit.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return isSave;
    }
}
