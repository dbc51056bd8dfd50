/*
 * Bridges a native game library and Android: it loads the library, creates a GL surface, and
 * forwards lifecycle, key, touch, text-input and network events to native methods, while native
 * code calls the static *_java methods back for sound, files, fonts, payment, downloads and
 * dialogs. Touch events and network messages are not passed on at once: they are parked in fixed
 * static slot arrays and delivered to native code only when it calls returnFunMouse_java or
 * returnFun_java. Frames are drawn on demand: a Timer requests a render every 30 ms, and
 * yayoFlushScreen_java can request one at any time. Nearly every static helper dereferences ygm,
 * yayosound or other fields set in onCreate, so onCreate must run before native code uses them.
 * Work that needs the UI thread, such as the input dialog, push messages and starting downloads,
 * goes through myUI_Handler.
 */
package sz.net.pndr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.cmcc.aoe.sdk.AoiSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mm.purchasesdk.Purchase;

import org.xmlpull.v1.XmlPullParser;

/**
 * Activity that owns the game session; it is also the click listener for the text-input dialog
 * built in onShowPromptDialog.
 */
public class YayoGameMidlet extends Activity implements DialogInterface.OnClickListener {
   
	
	/**
	 * Native entry points from the GameMidlet library loaded below; the *2 mouse variants receive
	 * events for any pointer whose id is not 0.
	 */
	public native void    	yayoPaint();
	public native void    	yayoInitMidlet(int x,int y);
	public native void    	yayoMouseDown(int x,int y);
	public native void    	yayoMouseUp(int x,int y);
	public native void    	yayoMouseMove(int x,int y);
	public native void    	yayoMouseDown2(int x,int y);
	public native void    	yayoMouseUp2(int x,int y);
	public native void    	yayoMouseMove2(int x,int y);
	public native void    	yayoKeyPress(int key);
	public native void    	yayoKeyRelease(int key);
	public native void    	yayoKeyBackPause();
	public native void    	yayoResume();
	public native void    	yayoInput(String str,int type);
	public native void    	yayoDownloadResult(boolean result);
	public native void    	yayoExitGame();
	public native void    	yayoPhoneIMEI(String str);
	public native void    	yayoSetInitSdk(boolean sdk);
	public native void    	yayoCallback(int result);
	public native int[]     getScreenBuffer(int size);
	public native void    	ucsendPhpLogin(String s);
	public native void    	yayoNetMessage(String str,byte[] payload);
	public native void    	yayoHttpOut(String msg);
	public native void 		yayoGetFileprec(int fp);
	public native void 		ucPaycheck();
	public native int       yayoGetDingdanNum(); 
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; it tracks screen and unlock state for
	 * sound.
	 */
	private ScreenBroadcastReceiver mScreenReceiver;
	static
	{
		// Runs once at class initialization, before any native method can be called; if the
		// library is missing this throws UnsatisfiedLinkError and the class cannot be used.
		System.loadLibrary("GameMidlet");
	}
	/**
	 * Sound callbacks for native code delegate to the single YayoSound built in onCreate, so they
	 * are only valid after onCreate.
	 */
	public static void initSounds_java(String soundname,byte loop,short callbackid)
	{
		yayosound.initSound(soundname,loop,callbackid);
	}
	public static void playSounds_java(int sound,int uLoop)
	{
		yayosound.play(sound, uLoop);
	}
	public static void stopSounds_java(int sound)
	{
		yayosound.stop(sound);
	}
	/**
	 * Calls yayosound.release(), which takes no sound id.
	 */
	public static void releaseSounds_java(int sound)
	{
		yayosound.release();
	}
	/**
	 * Built once in onCreate and anchored top-center; showMsseage reuses it, so a new message
	 * replaces the text of the one on screen.
	 */
	static Toast YayoToast;
	protected static DisplayMetrics dm;
    public static YayoOpenGl3D YayoAndroidSurface;
    public static final int screenW_android = 960;
    public static final int screenH_android = 576;
    /**
     * Set in onCreate; every static helper below that talks to Android or native code goes through
     * this instance.
     */
    public static YayoGameMidlet ygm;
    public static YayoSound yayosound;
    public static String mouseDowndata;
    EditText YayoInputText;
    /**
     * Touch slots indexed by pointer index 0..9: mdx/mdy hold a pending down, mux/muy a pending
     * up, mmx/mmy a pending move, and mouseID the pointer id. An x value of -1 marks a slot as
     * empty. onTouchEvent fills them on the UI thread and returnFunMouse_java empties them.
     */
    private static int mdx[] = new int[10];
    private static int muy[] = new int[10];
    private static int mdy[] = new int[10];
    private static int mux[] = new int[10];
    private static int mmx[] = new int[10];
    private static int mmy[] = new int[10];
    private static int mouseID[] = new int[10];
    /**
     * For each slot it delivers a pending down, then a move, then an up, in that order, so a tap
     * that lands between two drains still arrives as down before up. Pointer id 0 goes to the
     * primary native methods and any other id goes to the *2 ones. Example: slot 1 holding
     * mdx=200, mdy=300, mouseID=1 produces yayoMouseDown2(200,300) and then resets mdx[1] to -1.
     */
    public static void returnFunMouse_java()
    {
    	for(int i=0;i<10;i++)
    	{
    		if(mdx[i]!=-1)
    		{
    			 if(mouseID[i]==0)
    				  ygm.yayoMouseDown(mdx[i], mdy[i]);
    			 else
    				  ygm.yayoMouseDown2(mdx[i], mdy[i]);
    		        // Only the x value is reset because emptiness is tested on x alone; the stale
    		        // y is overwritten by the next event.
    		        mdx[i]=-1;
    		}
    		if(mmx[i]!=-1)
    		{
    			if(mouseID[i]==0)
    		       ygm.yayoMouseMove(mmx[i], mmy[i]);
    			else
      		 		  ygm.yayoMouseMove2(mmx[i], mmy[i]);
    		       mmx[i]=-1;
    		}
    		if(mux[i]!=-1)
    		{
    			if(mouseID[i]==0)
    		      ygm.yayoMouseUp(mux[i], muy[i]);
        		else
        			 ygm.yayoMouseUp2(mux[i], muy[i]);
    		      mux[i]=-1;
    		      // The pointer id is cleared only after an up, so a move delivered later in the
    		      // same gesture still routes by the id stored at its own event.
    		      mouseID[i]=-1;
    		}
    	}
    }
   
    /**
     * Message queues with null meaning a free slot: 100 slots for push messages with their
     * payloads and 10 for HTTP replies. yayoNetMessage_java and returnHttp fill the first free
     * slot, and a message that arrives while every slot is taken is not stored.
     */
    private static String[] str_mqtt=new String[100];
    private static byte[][] payload_mqtt=new byte[100][];
    private static String[] msg_http=new String[10];
    /**
     * Hands each queued message to native code in slot index order and frees its slot, so the
     * queues are empty again after each call.
     */
    public static void returnFun_java()
    {
    	 for(int i=0;i<100;i++)
    	 {
    		 if(str_mqtt[i]!=null)
    		 {
    			 ygm.yayoNetMessage(str_mqtt[i],payload_mqtt[i]);
    			 str_mqtt[i]=null;
    			 payload_mqtt[i]=null;
    		 }
    		   
    	 }
    	 for(int i=0;i<10;i++)
    	 {
    		 if(msg_http[i]!=null)
    		 {
    			 ygm.yayoHttpOut(msg_http[i]);
    			 msg_http[i]=null;
    		
    		 }
    		   
    	 }
    }
    private static boolean iskeyback=false;
    /**
     * Set by ScreenBroadcastReceiver; onResume reads it to decide whether sound may restart.
     */
    private static boolean isscreenoff=false;
    /**
     * Wall-clock milliseconds for native timing.
     */
    public static long eyo_gettime_java()
    {
         return System.currentTimeMillis();
    }
    
    public static TimerTask mTimerTask;
    public static Timer mTimer;
    /**
     * A timer is created only when none exists, so the repeated calls from onResume do not stack
     * timers. The task fires at once and then every 30 ms (about 33 frames per second) on the
     * Timer thread, and each run asks the surface for one frame.
     */
    public static void startTimer_java(int temp)
    {
    	if(mTimerTask==null&&mTimer==null)	
    	{
    		 mTimerTask = new TimerTask()
    	        {
    	            public void run()
    	            {
    	            	YayoAndroidSurface.requestRender();
    	            }  
    	        };       //创建定时器处理对象
    		mTimer = new Timer();
    		mTimer.schedule(mTimerTask, 0, 30);
    	}
    
    }
    /**
     * Both objects are nulled after cancel because a cancelled Timer cannot be scheduled again;
     * the next startTimer_java then builds fresh ones.
     */
    public static void stopTimer_java(int temp)
    {
    	if(mTimerTask!=null)
      		mTimerTask.cancel();    
        if(mTimer!=null)
      		mTimer.cancel();   
      	 mTimerTask=null;
      	 mTimer=null;
    }
    
    /**
     * Set by yayoPay_java; while true, onPause and onResume leave the timer and sound untouched,
     * so leaving the activity for the purchase flow does not pause the game.
     */
    public static boolean ispaying=false;
     
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ygm and yayosound are assigned before yayoInitMidlet, so any call from native init back
        // into the static helpers finds them set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        YayoNetwork.initPay();
         dm = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(dm);    //窗口
         ygm=this;
         yayosound=new YayoSound(this);
         // Native init gets the real display size in pixels from DisplayMetrics.
         yayoInitMidlet(dm.widthPixels,dm.heightPixels);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         
         
         YayoPay.initPay();
         YayoAndroidSurface = new YayoOpenGl3D(this);
         YayoAndroidSurface.setRenderer(new NdkGLRenderer());//设置opengl渲染器
         // In WHEN_DIRTY mode a frame is drawn only on requestRender, which the timer and
         // yayoFlushScreen_java issue.
         YayoAndroidSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
         ((LinearLayout) findViewById(R.id.yayoGame)).addView(YayoAndroidSurface);

         YayoAndroidSurface.setFocusable(true);
         YayoAndroidSurface.setFocusableInTouchMode(true);
        YayoToast=Toast.makeText(this, "",Toast.LENGTH_SHORT);
        YayoToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);   
        // Created eagerly here; showProgressDialog creates its own only if this one is null.
        mProgressDialog =   new ProgressDialog(this);//进度条	
        mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");
		// All touch slots start empty (-1) before the surface can deliver any touch event.
		for(int i=0;i<10;i++)
		{
		       mdx[i]=-1;   
		       muy[i]=-1;
		       mdy[i]=-1;
		       mux[i]=-1;
		       mmx[i]=-1;
		       mmy[i]=-1;
		       mouseID[i]=-1;
		}
		// Purchase setup: the handler, then a listener using it, then the Purchase singleton with
		// APPID/APPKEY, then init. yayoPay_java uses purchase and mListener, so all of this must
		// happen before the first order.
		iapHandler = new IAPHandler(this);  
		mListener = new  IAPListener(this,iapHandler);         
	    purchase = Purchase.getInstance();                       
	    purchase.setAppInfo(APPID, APPKEY);  
		purchase.init(this, mListener);
		// Font calibration: fontwsys is a target of 8 pixels, and fontminsys becomes the smaller
		// of the text size at which one glyph is 8 px wide and the size at which a line is 8 px
		// tall. drawSysStr_java scales requested sizes by fontminsys/fontwsys.
		fontwsys=8;
	    if(getStrW(fontwsys)<getStrH(fontwsys))
		   fontminsys=getStrW(fontwsys);
	    else
	    	fontminsys=getStrH(fontwsys);
	    IntentFilter filter = new IntentFilter();  
	    filter.addAction(Intent.ACTION_SCREEN_ON);  
	    filter.addAction(Intent.ACTION_SCREEN_OFF);  
	    filter.addAction(Intent.ACTION_USER_PRESENT);  
        mScreenReceiver = new ScreenBroadcastReceiver();  
        registerReceiver(mScreenReceiver, filter);  
	    // On the emulator model names "sdk" and "google_sdk" onDestroy is called directly, and it
	    // ends in System.exit(0).
	    if(android.os.Build.MODEL.equals("sdk") ||android.os.Build.MODEL.equals("google_sdk") ) 
	    {
	    	this.onDestroy();	
	    }
	    // One 128x128 ARGB bitmap and canvas are reused by every drawSysStr_java call; the white
	    // fill is only the starting state, because each draw first clears the bitmap to
	    // transparent.
	    bmp_font=Bitmap.createBitmap(FONTSIZE,FONTSIZE,Bitmap.Config.ARGB_8888 );
   		canvasTemp=new Canvas(bmp_font);
   		canvasTemp.drawColor(Color.WHITE); 
   		p_font = new Paint();
   		font_font=Typeface.create(familyName,Typeface.NORMAL);
   		p_font.setTypeface(font_font); 
   		// The push SDK is initialized with the application context and a callback object that
   		// holds this activity.
   		aoi=new AoiSDK();
   		cb=new pushCallBack();
   		cb.setContext(this);
    	aoi.init(getApplicationContext(), APPID, cb);
    	creatLog();
    	aboutReadXML("/channel.xml");
    }
   
    /**
     * Download parameters are passed from yayoDownLoad_java to mwlDownload through these statics;
     * a second request made before the first one starts overwrites them.
     */
    private static String fileurl;
    private static String writefilename;
    private static boolean global_isdrawprec;
    private final static int msg_prompt=1;
    private final static int msg_pao_mwlDownload=3;
    /**
     * A single worker thread, so downloads run one at a time and off the UI thread.
     */
    private final static ExecutorService downloader=Executors.newSingleThreadExecutor();//下载线程
    /**
     * Created while the activity is constructed, so it is bound to the main looper: messages sent
     * from native or worker threads run here on the UI thread. Codes: 1 shows the input dialog, 2
     * forwards a push message, 3 queues a download.
     */
    protected Handler myUI_Handler = new Handler() 
    {
  		@Override
  		public void handleMessage(Message msg) {
  			switch (msg.what) { 			
  			   case msg_prompt:
  				   onShowPromptDialog();
  			   break;
  			   case 2:
 			       // Type and message come from the Bundle built by sendMessage_java.
 			       String type = msg.getData().getString("type");
 			       String message = msg.getData().getString("message");
 			       PushService.pushMsg(type,message);
 			       break;
  			   case msg_pao_mwlDownload:
  				   downloader.execute(new Runnable() { public void run() { mwlDownload(); } });
  			   break;
  			}
  		}
      };
      public static int dingnum=0;
      public static boolean paying_you=false;
    /**
     * Builds the text-input dialog with the activity as the listener for both buttons, so onClick
     * can read the text back. A keyboard type of 0 gives plain text, 2 gives phone digits, and any
     * other value keeps the layout's input type. input_str must not be null, because getInput_java
     * sets it before posting. It ends by showing the soft keyboard through onFocusChange.
     */
    public static void onShowPromptDialog() 
    {
    	LayoutInflater factory = LayoutInflater.from(ygm);
      	final View view = factory.inflate(R.layout.prompt_view, null);
   	    EditText mTextView = (EditText)view.findViewById(R.id.editText_prompt);
        AlertDialog.Builder builder = new AlertDialog.Builder(ygm);
        builder.setPositiveButton("确定", ygm);
        builder.setNegativeButton("取消", ygm);
        builder.setView(view);
        builder.create().show();
        mTextView.setFocusable(true);
        mTextView.requestFocus();      
        if(inputkuang_type==0)
             mTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        else if(inputkuang_type==2)
        	     mTextView.setInputType(InputType.TYPE_CLASS_PHONE);
        if(input_str.length()>0)
        mTextView.setText(input_str);
        ygm.onFocusChange( mTextView.isFocused(), mTextView);
    }
    private static boolean inFront=false;
    /**
     * The focus flag is captured at call time, and the keyboard action runs 100 ms later on a
     * Handler bound to the calling thread: it toggles the keyboard if the field had focus and
     * hides it otherwise.
     */
    private  void onFocusChange(final boolean hasFocus, final EditText titleInput) {

        new Handler().postDelayed(new Runnable() {
            public void run() {
   	         InputMethodManager imm = (InputMethodManager) ygm.getSystemService(Context.INPUT_METHOD_SERVICE);
   	         if(hasFocus) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                imm.hideSoftInputFromWindow(titleInput.getWindowToken(), 0);
            }
            }
        }, 100);

    }
    /**
     * Can be called from any thread; the Bundle travels in message 2 to the UI thread, which hands
     * it to PushService.pushMsg.
     */
    public static void sendMessage_java(String type,String message)
    {
  	  Message m=new Message();
      m.what = 2;
      Bundle bundle = new Bundle();
      bundle.putString("type", type);
      bundle.putString("message", message);
      m.setData(bundle);
      ygm.myUI_Handler.sendMessage(m);

    }
    /**
     * Pull-parses the resource; at each <channel> start tag it advances one event and takes that
     * event's text, so a later channel tag overwrites an earlier one. An empty element yields the
     * END_TAG event, whose text is null. Any exception is printed and qudaoname keeps its previous
     * value.
     */
    public void aboutReadXML(String xmlFile) {
    	
        try {
            InputStream input = getClass().getResourceAsStream(xmlFile);
            XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(input, "UTF-8"); // 设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                 case XmlPullParser.START_TAG:
                       if (parser.getName().equals("channel")) {
                          parser.next();
                          qudaoname=parser.getText();
                       } 
                      break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts PushService with the login and connection settings as Intent extras.
     */
    public static void initYayoNet_java(String userid,String host,int port,int kplv)
    {
    	ygm.startService(new Intent(ygm, PushService.class).putExtra("userid", userid)
    			.putExtra("host", host).putExtra("port", port).putExtra("kplv", kplv));
    }
    private AoiSDK aoi;
    public pushCallBack cb;
    /**
     * Stores the reply in the first free slot of msg_http for returnFun_java to deliver later.
     */
    public static void returnHttp(String str)
    {
	    for(int i=0;i<10;i++)
	    {
		       if(msg_http[i]==null)
		       {
		    	   msg_http[i]=str;
		    	   break;
		       }
	    }
    }
    /**
     * Passes the body first and the URL second to YayoNetwork.postStr.
     */
    public static void HttpGet_java(String httpUrl,String putXml)
    {
    	 YayoNetwork.postStr(putXml,httpUrl);
 
    }
    /**
     * Returns true only when an active network exists, reports isConnected, and is in state
     * CONNECTED; any exception is logged and gives false.
     */
    public  static boolean isConnect(Context context) {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.v("error", e.toString());
        }

        return result;
    }

    /**
     * On the positive button it hides the keyboard and sends the typed text to native code with
     * the input_type stored by getInput_java; the negative button does nothing here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    	if(which==DialogInterface.BUTTON_POSITIVE)
    	{
    		AlertDialog ad=(AlertDialog)dialog;
    		EditText t=(EditText)ad.findViewById(R.id.editText_prompt);
    		InputMethodManager imm=(InputMethodManager)ygm.getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(t.getWindowToken(), 0);
    		yayoInput(t.getText().toString(), input_type);
    	}
    	if(which==DialogInterface.BUTTON_NEUTRAL)
    	{
    		InputMethodManager imm=(InputMethodManager)ygm.getSystemService(Context.INPUT_METHOD_SERVICE);
    		LayoutInflater li=LayoutInflater.from(ygm);
    		View view=li.inflate(R.layout.prompt_view, null);
    		EditText mTextView=(EditText)view.findViewById(R.id.editText_prompt);
    		imm.hideSoftInputFromWindow(mTextView.getWindowToken(), 0);
    	}
    }

    private static String input_str;
    private static int input_type;
    static String payAlias="";
	 /**
	  * Forwards a custom analytics event id to MobileAgent.
	  */
	 public static void countCustomEvent_java(String eventID)
	 {
		 MobileAgent.onEvent(ygm,eventID);         
	 }
	/**
	 * Stops sound and builds the pay code as APPID + "0" + prop id; for example, prop id "12"
	 * becomes APPID + "012". ispaying is set before the order so that the pauses caused by the
	 * purchase flow leave the game running. Only YayoPropId is read from the arguments.
	 */
	static public void yayoPay_java(String YayoGameId,String YayoPropId,String YayoPrice,String YayoTitle,String YayoContent)
	{
		yayosound.stopThisSound();
  		YayoPropIds=APPID+"0"+YayoPropId;
  		ispaying=true;
		ygm.purchase.order(ygm, YayoPropIds, ygm.mListener);
	}
	
	 public static void showMsseage(String s)
	 {
		 YayoToast.setText(s);
		 YayoToast.show();	
	 }
	 /**
	  * Opens the URL in whichever activity handles ACTION_VIEW for it.
	  */
	 public static void yayoUpdate_java(String url)
	 {
		 Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		 ygm.startActivity(it);
		 
	 }
	 private static int inputkuang_type;
	 /**
	  * Safe to call from a non-UI thread: the parameters are parked in statics and the dialog is
	  * built later on the UI thread through msg_prompt.
	  */
	 public static void getInput_java(int keytype,int type,String str)
	 {
	   	inputkuang_type=keytype;
	   	input_type=type;
	   	input_str=str;
	    Message m = new Message();
        m.what = msg_prompt;
        ygm.myUI_Handler.sendMessage(m);
	 }
	 public Purchase purchase;
	 IAPHandler iapHandler;
	 IAPListener mListener;
	   public int payresult; 
	   private static String YayoPropIds;
	    /**
	     * Analytics always pauses, but the timer and sound are stopped only when no purchase is in
	     * progress.
	     */
	    @Override 
	    public void onPause() { 
	        super.onPause();
	        MobileAgent.onPause(this);
	        
	        if(!ispaying)
	    	{
	        stopTimer_java(0);
	    	yayosound.stopThisSound();
	    	inFront=false;
	    	}
	    }

	    @Override 
	    public void onResume() { 
	        super.onResume();
	        MobileAgent.onResume(this);
	        if(!ispaying)
	    	{
	    	if(!isscreenoff)
	    	yayosound.startThisSound();
	    	startTimer_java(0);
	    	inFront=true;	
	    	}
	    }

	    /**
	     * Unregisters the screen receiver and then calls System.exit(0), which ends the whole
	     * process, native state included.
	     */
	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        YayoPay.yayoPay_Handler.removeCallbacks(null);
	        ygm.myUI_Handler.removeCallbacks(null);
	        
	        unregisterReceiver(mScreenReceiver); 
	        System.exit(0);
	    }
	    /**
	     * Maps Back to 4 and every other key to 888.
	     */
	    static int getKeycode(int keyCode)
	    {
	    	int yayokey=888;
	    	switch(keyCode)
	    	{
	    	 case KeyEvent.KEYCODE_BACK:
	            yayokey=4;
	            break;
	    	}
	    	return yayokey;
	    }
	    @Override
	    public void onAttachedToWindow() 
	    {
	        super.onAttachedToWindow();
	    }
	    /**
	     * DPAD_CENTER is ignored. Home, Back and the volume keys act only on the first press, so
	     * auto-repeats of these are dropped, while any other key is forwarded as 888 on every
	     * repeat. Returning true consumes all keys, so the system never handles Back or volume:
	     * Back goes to native code and volume goes to YayoSound.
	     */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent msg) {
	    	if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
	    	{
	    		//中键不处理
	    	}
	    	else
	    	{
	    		
	         if (keyCode == KeyEvent.KEYCODE_HOME && msg.getRepeatCount() == 0) 
	         {
		    	  Intent i= new Intent(Intent.ACTION_MAIN);  
		    	  i.addCategory(Intent.CATEGORY_HOME);  
		    	  startActivity(i);
	         }
	       
	         else if (keyCode == KeyEvent.KEYCODE_BACK&& msg.getRepeatCount() == 0)
	    	 {
	        	 yayoKeyPress(4);
	    		 
	    	 }
	    	 else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP&& msg.getRepeatCount() == 0)
	    	 {
	    		 yayosound.addVolume();
	    	 }
	    	 else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN&& msg.getRepeatCount() == 0)
	    	 {
	    		 yayosound.decVolume();
	    	 }
	    	 else
	 	    	 yayoKeyPress(getKeycode(keyCode));
	    	
	    	}
	         return true;

	    }
	    /**
	     * Every key except DPAD_CENTER sends a release, volume keys included (as 888).
	     */
	    @Override
	    public boolean onKeyUp(int keyCode, KeyEvent msg) 
	    {
	    	if(keyCode != KeyEvent.KEYCODE_DPAD_CENTER)
			         yayoKeyRelease(getKeycode(keyCode));
	         return true;
	    }

	    /**
	     * Consumes multi-key events so they are not passed on.
	     */
	    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
	    	
	    	return true;
	    }
		
		/**
		 * Requests one frame at once, in addition to the timer's requests.
		 */
		public static void yayoFlushScreen_java(int temp)
		{
			YayoAndroidSurface.requestRender();
		}
		
		
		/**
		 * Stores the request in statics and posts code 3, so the download is handed to the single
		 * worker from the UI thread.
		 */
		public static void yayoDownLoad_java(String strFileURLInServer,String strFileLocalFullPath,boolean isdrawprec)
	    {
			fileurl=strFileURLInServer;
			writefilename=strFileLocalFullPath;
			global_isdrawprec=isdrawprec;
	        Message msg = new Message();
	        msg.what = msg_pao_mwlDownload;
	        ygm.myUI_Handler.sendMessage(msg);
	    }
 	    private static FileOutputStream loadfos;
	    /**
	     * Leaves loadfos null when storage is not mounted or the path fails fileUnder. Otherwise
	     * it creates the missing parent directories and opens the file, which truncates any
	     * existing content.
	     */
	    public static void getSdPath(String writefile)
	    {
	    	  loadfos=null;
	    	  try  
		      {
	    		  String path="/sdcard/msyy";   //文件存储路径
	    		  if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	              { 
	                      File filepath = fileUnder(path, writefile);//文件写
	                      File path1 = filepath.getParentFile();
	                      if(!path1.exists())
	                       path1.mkdirs();
	                      if(!filepath.exists())
	                        filepath.createNewFile();
	                      loadfos = new FileOutputStream(filepath);	 
	              }
	    		  
	         }catch(Exception ex) {   
	        	ex.printStackTrace();
	      }  
	    }
	    
	    /**
	     * Compares canonical paths, so ".." parts and symlinks are resolved before the check. For
	     * example, "a/b.dat" resolves below /sdcard/msyy and is accepted, while "../x" resolves to
	     * /sdcard/x and throws IOException. The base itself, such as ".", also fails because the
	     * prefix includes the trailing separator. The returned File is the uncanonicalized one.
	     */
	    private static File fileUnder(String base, String name) throws IOException
	    {
	    	File baseDir = new File(base).getCanonicalFile();
	    	File f = new File(base + "/" + name);
	    	if (!f.getCanonicalPath().startsWith(baseDir.getPath() + File.separator))
	    		throw new IOException("Path outside of " + base + ": " + name);
	    	return f;
	    }

	    /**
	     * Runs on the downloader thread. A content length of 0 or less, including -1 for unknown,
	     * reports failure without reading. Progress is downloaded*100/total; for example, 262144
	     * of 524288 bytes gives 50. If getSdPath left loadfos null, the first write throws and the
	     * catch reports false. Success is reported after the file is closed.
	     */
	    public void mwlDownload()
	    {
	    	
	        try {
	    		URL myURL =  new URL(fileurl); 
	            URLConnection conn = myURL.openConnection(); 
	            conn.connect(); 
	            InputStream is = conn.getInputStream();
	            int allfilelength=conn.getContentLength();//网络文件大小
	         
	       
	            if(allfilelength<=0)
	            {
	           	 yayoDownloadResult(false);
	            }
	            else if(is != null)
	            { 
	           	 getSdPath(writefilename);
		 		 byte []  buf = new byte[1024];
		 		 int numread,loadfileprec;
		 		 int downLoadFileSize=0;
		 		 while((numread=is.read(buf))!=-1)
		 		 {  
	        		loadfos.write(buf,0,numread);
	       		 	downLoadFileSize+=numread;
	       		 	loadfileprec=downLoadFileSize*100/allfilelength;
	       		 	if(global_isdrawprec)
	       		 		yayoGetFileprec(loadfileprec);
		 		 }
		 		 loadfos.close();
		 		 yayoDownloadResult(true);
		 		 is.close();
	           
	            }
	            else
	             	yayoDownloadResult(false);
	       
	         }catch(Exception ex) { 
	        	yayoDownloadResult(false);
	         ex.printStackTrace(); 
	    	}
	    }

	    /**
	     * Uses available() on the asset stream as its length; returns 0 if the asset cannot be
	     * opened.
	     */
	    public static int yayoGetResLen_java(String name)
	    {
	    	InputStream in = null;
	    	int len=0;
	    	try {
	    		in = ygm.getResources().getAssets().open(name);
	    		len=in.available();
	    		in.close();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	return len;
	    }
   
	    /**
	     * The skip loop repeats until pos bytes are skipped or skip returns 0, and the read loop
	     * fills the array until len bytes are read or the stream ends. Example: pos=100, len=16
	     * returns bytes 100..115. If the asset is shorter, the tail of the array stays zero; if it
	     * is missing, null is returned.
	     */
	    public static byte[] yayoReadRES_java(String fileName,int pos, int len)
	    {  
	    	byte[] bs = null;  
	       
	    	InputStream in = null;  
	    	try { 
	    		in = ygm.getResources().getAssets().open(fileName);  
	    		bs = new byte[len]; 
	    		for(long n=pos,s;n>0&&(s=in.skip(n))>0;n-=s);
	    		for(int off=0,n;off<len&&(n=in.read(bs,off,len-off))>0;off+=n);
	    		in.close();  
	    	} catch (Exception e) {  
	    		e.printStackTrace();  
	    		bs = null;
	    	} 
	    	return bs;
	    }
	    
	    public static int yayoOpen_java(String fileName)
	    {  
	    	return 0;
	    }
	    /**
	     * Same read as yayoReadRES_java, except that a len of 0 returns null before the asset is
	     * opened.
	     */
	    public static byte[] yayoReadData_java(String fileName,int pos, int len)
	    {  
	    	byte[] bs = null;  
		    if(len==0) 
		    	return null;
	    	InputStream in = null;  
	    	try {  
	    		in = ygm.getResources().getAssets().open(fileName);  
	    		bs = new byte[len]; 
	    		for(long n=pos,s;n>0&&(s=in.skip(n))>0;n-=s);
	    		for(int off=0,n;off<len&&(n=in.read(bs,off,len-off))>0;off+=n);			        
	    		in.close();  
	    	} catch (Exception e) {  
	    		e.printStackTrace();  
	    		bs = null;
	    	} 
	    	return bs;
	    }
	    /**
	     * Asset length via available(), 0 on failure.
	     */
	    public static int yayoGetDataLen_java(String fileName)
	    {  
	    	InputStream in = null;  
	    	int len=0;
	    	try {  
	    		in = ygm.getResources().getAssets().open(fileName);  
	    		len=in.available();	
	    		in.close();  
	    	} catch (Exception e) {  
	    		e.printStackTrace();  
	    	} 
	    	return len;
	    }
	    /**
	     * Reads from /sdcard/msyy after the fileUnder check, using one skip(pos) and one read into
	     * a len-byte array. Returns null when len is 0, storage is not mounted, or any exception
	     * occurs.
	     */
	    public static byte[] yayoReadData_ex_java(String fileName,int pos, int len)
	    {  
	    	 byte[] bs = null;
	    	if(len==0) 
			    	return null;
	       try 
	       {
	    		  if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	              {
	  	            	FileInputStream in = new FileInputStream(fileUnder("/sdcard/msyy", fileName)); 
	  	            	bs = new byte[len]; 
	  		    	    in.skip(pos); 
		    		    in.read(bs);			        
		    		    in.close();  
		    		    return bs;
	              }
	       }catch(Exception e) {  
		    		e.printStackTrace();  
		    	} 
	        
	       return null;
	    }
	    /**
	     * Length via available() of the file under /sdcard/msyy; 0 when storage is not mounted or
	     * opening fails.
	     */
	    public static int yayoGetDataLen_ex_java(String fileName)
	    {  
	    	FileInputStream in = null; 
	    	int len=0;
	    	try {  
	    		  if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	              {
	  	            	 in = new FileInputStream(fileUnder("/sdcard/msyy", fileName)); 
	  	            	 len=in.available();  
	  		    		in.close();  
	              }
	    		
	    	} catch (Exception e) {  
	    		e.printStackTrace();  
	    	} 
	    	return len;
	    }
	    public static void yayoCloseData_java(int f)
	    {  
	    }
	    public static void debugInfo_java(String info)
	    {  
	    }
	    /**
	     * Reads a whole file from app-private storage, sizing the buffer by available(); null on
	     * any error.
	     */
	    public static byte[] yayoReadFILE_java(String fileName)
	    {  
	    	byte[] bs = null;  
	    	FileInputStream in = null;  
	    	try { 
	    		in = ygm.openFileInput(fileName);  
	    		int length = in.available();  
	    		bs = new byte[length]; 
	    		in.read(bs);   
	    		in.close();  
	    	} catch (Exception e) {  
	    		e.printStackTrace();  
	    		bs = null;
	    	}  
	    	return bs;
	    }
	    
	    /**
	     * Reads a whole file under /sdcard/msyy, confined by fileUnder; null on error or rejected
	     * path.
	     */
	    public static byte[] yayoReadFileForTF_java(String fileName)
	    {  
	    	byte[] bs = null;  
	    	FileInputStream in;  
	    	try { 
	    		in = new FileInputStream(fileUnder("/sdcard/msyy", fileName)); 
	    		int length = in.available();  
	    		bs = new byte[length]; 
	    		in.read(bs);   
	    		in.close();
	    		
	    	} catch (Exception e) {  
	    		e.printStackTrace();  
	    		bs = null;
	    	}  
	    	return bs;
	    }

	    /**
	     * Returns 0 when the private file can be opened and 1 when it cannot, so the result means
	     * "no file".
	     */
	    public static byte yayonoFile_java(String fileName)
	    {  
	    	byte no = 1;  
	    	FileInputStream in = null;  
	    	try { 
	    		in = ygm.openFileInput(fileName);  
	    		in.close();  
	    		no = 0; 
	    	} catch (Exception e) {  
	    		e.printStackTrace();  
	    	}  
	    	return no;
	    }
	    /**
	     * Returns false only when both the first directory component and the file exist:
	     * "save/slot1.dat" checks /sdcard/msyy/save and the file. A name without "/" makes
	     * substring(0,-1) throw, which is caught, so the result is true.
	     */
	    public static boolean yayonoFileForTF_java(String filename)
	    {  
	    	boolean noFile=true;
	    	try  
		      {
	    		  String path="/sdcard/msyy";   //文件存储路径
	    		  if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	              { 
	                      File path1 = new File(path+"/"+filename.substring(0,filename.indexOf("/")));
	                      File filepath = fileUnder(path, filename);
	                      if(path1.exists()&&filepath.exists())
	                    	  noFile=false;
	              }
	    		  
	         }catch(Exception ex) {   
	        	ex.printStackTrace();
	      }  
	    	return noFile; 
	    }
	    /**
	     * Raises the text size from 1 until one CJK glyph measured with a default TextPaint is at
	     * least fw pixels wide, and returns that size. getStrH does the same for the line height
	     * (descent minus ascent) in the familyName typeface.
	     */
	    public static int getStrW(int fw)
		{
			float tw=0;
			int fs=0;
			while(tw<fw)
			{
				   fs++;
				   TextPaint FontPaint = new TextPaint();
		   		   FontPaint.setTextSize(fs);
				   tw  =FontPaint.measureText("减");
				}
				return fs;
		}
		public static int getStrH(int fw)
		{
			float th=0;
			int fs=0;
			while(th<fw)
			{
				 fs++;
				 Paint p = new Paint();  
				 Typeface font=Typeface.create(familyName,Typeface.NORMAL); 
			     p.setTypeface(font); 
			     p.setTextSize(fs);  
			    
			     Paint.FontMetrics fm = p.getFontMetrics();  
			     th= fm.descent - fm.ascent;  
			}
			return fs;
		}
		public static Paint p_font;
		private static int fontwsys=0;
		private static int fontminsys=0;
		public static final String familyName ="宋体";	
		final static int FONTSIZE=128;
		public static Bitmap bmp_font ;
		public static Canvas canvasTemp;
		public static Typeface font_font; 
	    /**
	     * One shared buffer of 128*128 pixels; each drawSysStr_java call overwrites it and returns
	     * the same array.
	     */
	    static public int[] mArrayColor = new int[FONTSIZE*FONTSIZE];
	    /**
	     * Clears the bitmap to transparent with CLEAR and then switches to SRC so that glyph
	     * pixels replace what lies beneath them. A color of -1 becomes 0xf0f0f0, and alpha is
	     * always forced opaque. The size is fontminsys*fw/fontwsys: with fontminsys 10 and fw 16
	     * that is 10*16/8 = 20, and the baseline sits at y = 19. Anything beyond 128 px is
	     * clipped. Pixels are copied row by row, so the pixel at (x, y) lands at index y*128 + x.
	     */
	    public static int[] drawSysStr_java(String mstrTitle,int fw,int color)
		{
			int count=0;
			int tempfontw=0;
			p_font.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvasTemp.drawPaint(p_font);
			p_font.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			
			if(color==-1)
				color=0xf0f0f0;
			tempfontw=fontminsys*fw/fontwsys;
			p_font.setTextSize(tempfontw);
			p_font.setColor(0xFF000000|color);
			p_font.setAntiAlias(true);  //消除锯齿
			p_font.setFilterBitmap(true); //对位图进行滤波处理
			canvasTemp.drawText(mstrTitle, 0, tempfontw-1, p_font); 
			count=0;
			for(int i=0;i<FONTSIZE;i++)
				for(int j=0;j<FONTSIZE;j++)
				{
					color=bmp_font.getPixel(j,i);
					mArrayColor[count]=color;
				    count++;
				}
			return mArrayColor;
		 }  
	    /**
	     * Writes in MODE_PRIVATE, replacing any existing file in app-private storage; errors are
	     * only printed.
	     */
	    public static void yayoWriteFILE_java(byte[] data,String fileName)
	    {  
	    	try {  	
	    		  FileOutputStream out = ygm.openFileOutput(fileName, MODE_PRIVATE);  
	    		  out.write(data); 
	    		  out.close();  
	    	} catch (Exception  e) {  
	    		e.printStackTrace();  
	    	}  
	    	 
	    }
	    
	    /**
	     * Creates the parent directories under /sdcard/msyy and overwrites the file; a path
	     * rejected by fileUnder is only printed.
	     */
	    public static void yayoWriteFileToTF_java(byte[] data,String fileName)
	    {  
	    	try 
		      {
	    		File f = fileUnder("/sdcard/msyy", fileName);
	    		f.getParentFile().mkdirs();
			    FileOutputStream out = new FileOutputStream(f);
			    out.write(data);
			    out.close();
	           
	        }catch(Exception ex) {   
	         ex.printStackTrace();  
	      }   
	    	 
	    }
	    
	    /**
	     * On confirm it releases sound, stops the push service if one is running, and finishes the
	     * activity, which leads to onDestroy and System.exit.
	     */
	    public static void yayoExitGame_java(int temp)
	    {
	    	new AlertDialog.Builder(ygm).setTitle("退出") 
	         .setMessage("您确认要退出吗？") 
	         .setPositiveButton("确认", new DialogInterface.OnClickListener() { 
	             public void onClick(DialogInterface dialog, int which) {
	                     releaseSounds_java(0);
	                     if(PushService.ps!=null)
	                     {
	                 		 PushService.ps.cancelReconnect();
	 	            	 	 PushService.actionStop(ygm);
	                     }
	                     ygm.finish();
	             }
	         }) 
	         .setNegativeButton("取消", new DialogInterface.OnClickListener() { 
	             public void onClick(DialogInterface dialog, int which) { 				
	                 dialog.dismiss(); 
	             } 
	         }) 
	         .show();
	    }
        public static void yayoExitGame_ex_java(int temp)
        {
        }
        /**
         * Copies the payload so the caller may reuse its array; a null payload throws at
         * payload.length.
         */
        public static void yayoNetMessage_java(String str,byte[] payload)
        {
        	int len=payload.length;
        	for(int i=0;i<100;i++)
        	{
        		if(str_mqtt[i]==null)
        		{
        			str_mqtt[i]=str;
        			payload_mqtt[i]=new byte[len];
        			for(int j=0;j<len;j++)
        				payload_mqtt[i][j]=payload[j];
        			break;
        		}
        	
        	}
        }
        public static String qudaoname;
        /**
         * Ignores id and returns the channel read from channel.xml, or null if none was read.
         */
        public static String yayoGetQudao_java(int id)
        {
        	return qudaoname;
        }

	    public static void yayoGetWarn_java(String warnstr)
	    {
	    	showMsseage(warnstr);
	    }
        
	    public static void yayoYunvaVoice_java(String nikename,String username,int userid,int dingdannum)
	    { 
	    	
	    }
	   
	    private static final  String APPKEY = "YOUR_APP_KEY";							//应用密钥
	    public ProgressDialog getProgressDialog() {
			return mProgressDialog;
		}
	 
		/**
		 * Creates a dialog on ygm only if none exists, and shows it only if it is not already
		 * showing, so repeated calls show one dialog.
		 */
		public static void showProgressDialog(){
			if (mProgressDialog == null) {
				mProgressDialog =   new ProgressDialog(ygm);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setMessage("请稍候.....");
			}
			if (!mProgressDialog.isShowing()) {  
				mProgressDialog.show();
			}
		}
	 
		public void dismissProgressDialog(){
			if (mProgressDialog != null && mProgressDialog.isShowing()) {  
				mProgressDialog.dismiss(); 
			}
		}
		private static ProgressDialog mProgressDialog;					//加载提示框和点击按钮后的进度条
		private final static String PATH = "/sdcard/yayolog";//文件存储路径
		private final static String FILENAME = "/log.txt";
		private static FileOutputStream logfos;           ////文件写入
		/**
		 * Creates /sdcard/yayolog/log.txt and opens it, truncating any old content. Every
		 * exception is swallowed, leaving logfos null when storage is unavailable.
		 */
		private static void creatLog()
		{
			try  
		      {  
	            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	            {
	             	
	                 File path = new File(PATH);
	                 File f = new File(PATH + FILENAME);  
	                 if(!path.exists()) 
	                	 path.mkdirs();
	                 if(!f.exists())
	            	    f.createNewFile();
	                 logfos = new FileOutputStream(f);
	            }
		      }
		      catch(Exception e)
		      {
		      } 
		}
		/**
		 * Writes the number followed by a space, for example 42 becomes "42 ". Failures, including
		 * a null logfos, are ignored.
		 */
		public static void onWrite(int num)
		{
			try
			{
				String str=Integer.toString(num);
				str+=" ";
				logfos.write(str.getBytes());
			}
			catch(Exception e)
			{
			} 
		}

		 /**
		  * A null result Intent still reports 0 to native code. The pay_result text is compared
		  * case-insensitively; only "success" triggers ucPaycheck, and each path ends with
		  * yayoCallback(0).
		  */
		 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				
				
				if(data == null){
					ygm.yayoCallback(0);
					return;
				}
				
				String str = data.getExtras().getString("pay_result");
				if(str.equalsIgnoreCase("success")){
				    	 ygm.ucPaycheck();
				}else if(str.equalsIgnoreCase("fail")){
				}else if (str.equalsIgnoreCase("cancel")){
				 }
				ygm.yayoCallback(0);
			}

		/**
		 * Both SCREEN_ON and SCREEN_OFF set isscreenoff, so sound stays off until USER_PRESENT
		 * (unlock), which restarts it if the activity is in front and clears the flag.
		 */
		private class ScreenBroadcastReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					isscreenoff = true;
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					isscreenoff = true;
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
					//解锁后才恢复声音
					if (inFront)
						yayosound.startThisSound();
					isscreenoff = false;
				}
			}
		}
	 
		/**
		 * GL surface with an OpenGL ES 2.0 context; its renderer and render mode are set in
		 * onCreate.
		 */
		public static class YayoOpenGl3D extends GLSurfaceView{
			public YayoOpenGl3D(Context context) {
				super(context);

				setEGLContextClientVersion(2);
			}
			@Override
			public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
				return new MyInputConnection(this, false);
			}
			/**
			 * Slots are keyed by pointer index, capped at 10, while mouseID stores the pointer id.
			 * On a down or up, only the pointer at getActionIndex is recorded, and only if its
			 * slot is free. A move records each pointer whose move slot is free, so later moves
			 * before the next drain are dropped and native code sees the first position since the
			 * last drain. Example: a second finger produces POINTER_DOWN with action index 1, so
			 * slot 1 is filled and is delivered through yayoMouseDown2 when its id is not 0.
			 */
			@Override
			public boolean onTouchEvent(MotionEvent event) {
			    int action = event.getAction() & MotionEvent.ACTION_MASK;   
			    int pointerCount = event.getPointerCount();
			    int mx,my;
			    int pointerId;
			    if (iskeyback) 
			     iskeyback=false;	
			    
			
			    if(pointerCount>10)
			    	pointerCount=10;
			    for(int i=0;i<pointerCount;i++)
			   {
			     	    mx=(int) event.getX(i);
				    	my=(int) event.getY(i);
			    	pointerId=event.getPointerId(i);
			    	switch(action)
			    	{
			    	   case MotionEvent.ACTION_DOWN:
			    	   case MotionEvent.ACTION_POINTER_DOWN:  
					    if(mdx[i]==-1&&i==event.getActionIndex())
						    {
						    	mdx[i]=mx;
						    	mdy[i]=my;
						    	mouseID[i]=pointerId;
						    }
					    	break;
			             case MotionEvent.ACTION_UP: //最后一个up  
			             case MotionEvent.ACTION_POINTER_UP:  
					    if(mux[i]==-1&&i==event.getActionIndex())
					    {
					    	mux[i]=mx;
					    	muy[i]=my;
					    	mouseID[i]=pointerId;
					    }
			                break;
			             case MotionEvent.ACTION_MOVE:
					    if(mmx[i]==-1)
					    {
					    	mmx[i]=mx;
					    	mmy[i]=my;
					    	mouseID[i]=pointerId;
					    }
			    	} 
			   
			    }  
			    return true;
			}
			/**
			 * Returns true from both methods without doing anything with the input, apart from
			 * logging the key code, so IME text and keys never reach the game.
			 */
			class MyInputConnection extends BaseInputConnection {
				public MyInputConnection(YayoOpenGl3D view, boolean fullEditor) {
					super(view, fullEditor);
				}
				@Override
				public boolean commitText(CharSequence text, int newCursorPosition) {
					return true;
				}
				@Override
				public boolean sendKeyEvent(KeyEvent event) {
					Log.i("ime", "sendKeyEvent()" + event.getKeyCode());
					return true;
				}

			}
		}		 
		/**
		 * Used in the pay code prefix, Purchase.setAppInfo and the push SDK init.
		 */
		public static final String APPID = "YOUR_APP_ID";										//应用编号
		    public static int userID=0;

}
