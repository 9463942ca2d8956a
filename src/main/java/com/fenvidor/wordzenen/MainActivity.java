/*
 * Unity host activity. It configures the ad SDK on create, forwards resume, pause and destroy to
 * it, and routes the back key to the SDK exit dialog. Its public methods wrap availability checks
 * around the SDK's show and hide calls for video, interstitial, icon, gift interstitial and banner
 * ads. Reward callbacks are passed into Unity through UnitySendMessage.
 */
package com.fenvidor.wordzenen;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import com.facebook.FacebookSdk;
import com.unity3d.player.UnityPlayer;
import com.dordevo.adx.sdk.AdListener;
import com.dordevo.adx.sdk.ExitListener;
import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.TaskActiveListener;
import com.dordevo.adx.sdk.ads.common.AdSize;
import com.dordevo.adx.sdk.ads.model.AdBase;

public class MainActivity extends UnityPlayerActivity {

    private static final String[] page_type = {"default", "home", "main", "pause", "exit", "switchin", "gift", "appout", "success", "fail"};
	
    private static final String TAG = "SDK_3100";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// mUnityPlayer comes from UnityPlayerActivity; setting it as the content view puts the
    	// Unity view on screen.
    	setContentView(mUnityPlayer);
    	

    	//初始化友盟统计分析SDK
        SDKAgent.setUmengAnalyticsType(1);

        //初始化facebook
        FacebookSdk.sdkInitialize(this);

        //设置游戏中的货币单位
        SDKAgent.setCoinCurrency(1.0F);

        //关闭版本更新检测功能
        SDKAgent.setVersionCheckEnable(false);

        //设置广告状态监听器
        SDKAgent.setAdListener(new AdListener() {

            // Load, no-fill and error events are ignored; only rewards are acted on.
            @Override
            public void onAdLoadSucceeded(AdBase ad) {
            }

            @Override
            public void onAdNoFound(AdBase ad) {
            }

            @Override
            public void onAdError(AdBase ad, String code, Exception e) {
            }

            @Override
            public void onRewarded(AdBase adBase) {
                super.onRewarded(adBase);
                Log.d("OnRewarded","激励性广告的奖励");
                // Unity matches the receiver only by the exact object name "dordevoSDKManager" and
                // method "OnRewarded". Renaming either side breaks reward delivery.
                UnityPlayer.UnitySendMessage("dordevoSDKManager","OnRewarded","激励性广告的奖励");
            }
        });



        //设置激活获取奖励接口
        SDKAgent.setTaskActivedListener(new TaskActiveListener() {
                                            // Task-activation rewards go to the same Unity object
                                            // and method as ad rewards, carrying only a fixed
                                            // message.
                                            @Override
                                            public void onReward(Context context, int coins) {
                                                Log.d("OnRewarded","设置激活获取奖励接口");
                                                UnityPlayer.UnitySendMessage("dordevoSDKManager","OnRewarded","设置激活获取奖励接口");
                                            }
                                        }
        );

        //SDKAgent初始化
        SDKAgent.onCreate(this);

    	
    }
    
    /**
     * 重写onBackPressed方法，显示SDK退出对话框
     * 
     */
	@Override
	public void onBackPressed()
	{

        // super.onBackPressed is not called, so back never closes the activity directly. Only
        // onExit ends it, via SDKAgent.exit, and onNo leaves it running.
        SDKAgent.showExit(this, new ExitListener() {
            @Override
            public void onExit() {
                SDKAgent.exit(MainActivity.this);
            }

            @Override
            public void onNo() {
            }
        });

	}
	
    
    @Override
    protected void onResume()
    {
    	// The parent resumes first, then the SDK is told.
    	super.onResume();
        //SDKAgent对应的SDKAgent.onResume
        SDKAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
        //SDKAgent对应的SDKAgent.onPause
        SDKAgent.onPause(this);
    }    
    
    
    
    @Override
    protected void onDestroy() 
    {
    	//SDKAgent对应的SDKAgent.onDestroy
        SDKAgent.onDestroy(this);
    	
    	
    	// The SDK is released before the Unity activity's own teardown.
    	super.onDestroy();
    }

	
	/**
     * 显示视频
     */
    public void ShowVideo(final String showPageType) {

        if (SDKAgent.hasVideo("gift")) {
            Log.d("播放视频广告", "Video 视频广告");
            SDKAgent.showVideo("gift");
        }
    }
	
	 /**
     * 显示插屏
     */
    public void ShowInterstitial(final String showPageType, final int type) {
        if (SDKAgent.hasInterstitial(showPageType)) {
            SDKAgent.showInterstitial(showPageType, type);
        }
    }
	
	/*
     * 显示Icon
     */
    public void ShowIcon() {
        if (SDKAgent.hasIcon()) {
            // The icon size is 64 dp scaled by AdSize.density, for example 192 px at 3.0; 100, 200
            // and null are passed as given.
            SDKAgent.showIcon(this,
                    (int) (64 * AdSize.density), (int) (64 * AdSize.density),
                    100, 200, null);
        }
    }

    /*
     * 隐藏Icon
     */
    public void HideIcon() {

        if (SDKAgent.hasIcon()) {
            // Hiding is skipped when the SDK reports no icon.
            SDKAgent.hideIcon(this);
        }
    }
	
	/**
     * 显示礼物插屏
     */
    public void ShowInterstitialGift(final String showPageType)
    {
        if (SDKAgent.hasInterstitialGift(showPageType))
        {
            SDKAgent.showInterstitialGift(showPageType);
        }

    }
	
	public void ShowBanner()
	{
		if (SDKAgent.hasBanner("")) {
            SDKAgent.showBanner(this, Gravity.BOTTOM);
        } 
	}
	
	public void HideBanner()
	{
		if (SDKAgent.hasBanner("")) {
            SDKAgent.hideBanner(this);
        } 
	}
	
	/**
     * 判断是否有插屏
     *
     */
    public boolean hasInterstitial(final String type) {

        return SDKAgent.hasInterstitial(type);
    }

    /**
     * 判断是否有视频
     *
     */
    public boolean hasVideo(final String type) {

        return SDKAgent.hasVideo("gift");
    }
}
