/*
 * Hosts the Unity game and connects it to the SDK classes. onCreate starts a background read of a
 * space-separated config line, builds the shared UnityGame around the GoogleBillingPayment, and
 * starts Appsflyer and Facebook tracking. The overridden base-class hooks (Login, LoginOut, Pay,
 * CreateRole and the rest) turn game calls into UnityGame or Appsflyer calls. Login and
 * account-change results come back through MyIPlugin, which passes uid and token to Unity with
 * U3DInterface.SendMessage. The share methods build a ShareInfo from an image file and report the
 * outcome to Appsflyer. unityGame, gameSDK and googleBillingPayment are set in onCreate, and the
 * later lifecycle callbacks use them without checking.
 */
package com.dortenia;

import SDKList.GoogleProduct;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import channel.ShareInfo;
import channel.WechatV2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.unity3d.player.UnityPlayer;
import com.lanbevex.jyjh.CommonBaseActivity;
import com.lanbevex.jyjh.MessageType;
import com.lanbevex.jyjh.U3DInterface;

import generalClass.GameInfo;
import generalClass.GameSDK;
import generalClass.MgoConfig;
import generalClass.UnityGame;

import googlePlayCustom.GoogleBillingPayment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import statistic.Appsflyer;

import unity_plugin.FacebookPlugin;
import unity_plugin.GoogleBillingPlugin;
import unity_plugin.IPlugin;
import unity_plugin.LineSharePlugin;

public class MainActivity extends CommonBaseActivity {
    /**
     * Created by initUnityGame and reused by every SDK call below. Pay sets its context, activity
     * and billing again before each purchase.
     */
    UnityGame unityGame;
    GameSDK gameSDK;
    /**
     * Shared with unityGame. onDestroy disposes its IAB helper and clears it.
     */
    GoogleBillingPayment googleBillingPayment;
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The config read runs on its own thread because it opens the expansion file and an asset.
        // onCreate does not wait for it, so cpackage and channel are set some time after the
        // activity has started.
        new Thread(()->{
            try {
                // The expansion path is main.<version>.<package>.obb under getObbDir().
                // readDataFile returns the first line of assets/sdkConfig.txt inside it, or an
                // empty string if the file, the entry or the line is missing.
                String obbConfig = readDataFile(getObbDir().getAbsolutePath() + "/main." + getversion() + "." + getPackageName() + ".obb", "assets/sdkConfig.txt");
                String assetConfig = null;
                // try-with-resources closes the asset stream once inputStreamToString has joined
                // its lines.
                try (InputStream asset = getResources().getAssets().open("sdkConfig.txt")) {
                    assetConfig = inputStreamToString(asset);
                } catch (FileNotFoundException e) {
                    // no bundled asset: the OBB line is used
                }
                String data;
                // The bundled asset text wins whenever it is present. The OBB line is used only
                // otherwise.
                if (assetConfig == null) {
                    data = obbConfig;
                } else {
                    data = assetConfig;
                }
                // The config is one space-separated line: index 2 is the channel and index 3 the
                // package. For example, "a b ch pkg" gives channel "ch" and cpackage "pkg".
                // Fewer than four tokens throws, and the IOException catch does not cover that.
                String[] fields = data.split(" ");
                Print("cpackage:"+fields[3]);
                cpackage = fields[3];
                channel = fields[2];

                noticurl="http://notice.example/single/device/run";
            } catch (IOException e) {
                e.printStackTrace();
            }

        }).start();
        // super.onCreate runs after the thread has started, so the base class may run before
        // cpackage and channel are assigned.
        super.onCreate(savedInstanceState);
        gameSDK = GameSDK.getInstance();
        googleBillingPayment = new GoogleBillingPayment();
        // initUnityGame hands googleBillingPayment to unityGame, so the payment object has to be
        // created first.
        initUnityGame();
        //************appsflyer***********************
        Appsflyer.getInstance().startTracking(this);
        Appsflyer.getInstance().conversion(this);
        //************FB***********************
        AppEventsLogger.activateApp(getApplication());
    }

    /**
     * Opens the archive twice: the ZipInputStream walks the entry headers in order, and the
     * ZipFile supplies the data of the matching entry. It returns the first line of the first
     * non-directory entry named filePath that has a line. A matching but empty entry lets the walk
     * continue. A missing archive, any exception or no match gives an empty string.
     */
    public String readDataFile(String obbPath, String filePath) {
        try (ZipFile zf = new ZipFile(obbPath);
             ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(obbPath))) {
            while (true) {
                ZipEntry ze = zipInputStream.getNextEntry();
                if (ze == null) {
                    break;
                }
                if (ze.isDirectory()) {
                    continue;
                }
                if (ze.getName().equals(filePath)) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(zf.getInputStream(ze)))) {
                        String line = reader.readLine();
                        if (line != null) {
                            return line;
                        }
                    }
                }
            }
            zipInputStream.closeEntry();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Billing, context, activity and the key from MgoConfig are set before onCreateChecking and
     * startStatistic. The IPlugin callbacks passed here only log.
     */
    private void initUnityGame() {
        unityGame = new UnityGame();
        unityGame.setGoogleBillingPayment(googleBillingPayment);
        unityGame.setContext(this);
        unityGame.setActivity(this);
        unityGame.setBase64EncodedPublicKey(MgoConfig.getBase64Key());
        unityGame.onCreateChecking();
        unityGame.startStatistic(getIntent(), "onCreate", new IPlugin() {
            @Override
            public void onResult(String uid, String mgoAcc, String cp_uid, String token, Context context) {
                Print("sdk初始化成功");


            }

            @Override
            public void onResult() {
                Print("sdk初始化失败");
            }

            @Override
            public void onSetting(String string) {
                // Expects objects global and cs, each with a boolean hidden. For example,
                // {"global":{"hidden":true},"cs":{"hidden":false}} logs global : true cs : false.
                // A missing key or malformed JSON is caught and logged, and onSetting is printed
                // in every case.
                try {
                    JSONObject jsonObject = new JSONObject(string);

                    Boolean global = jsonObject.getJSONObject("global").getBoolean("hidden");
                    Boolean cs = jsonObject.getJSONObject("cs").getBoolean("hidden");
                    Print("global : " + global + " cs : " + cs);
                } catch (Exception e) {
                    Print("error : " + e.toString());
                }
                Print("onSetting");

            }

        });
        //FB初始化
        unityGame.initFBSDK();
    }
    public void openCustomerService() {
        Print("openCustomerService");
        // Posted to the UI thread, so callers on any thread can use it.
        runOnUiThread(()->{
            unityGame.clickSDKItem("1");
        });
    }

    private void noviceTeaching(){
        //上傳新手教學到appsflyer
        Print("noviceTeaching");
        Appsflyer.getInstance().finishTutorialV2(this, "S1");
    }

    /**
     * Reports success to Appsflyer as soon as shareWechatFriend returns. No share result is
     * awaited.
     */
    private void WeChat(String pathName){
        Print("WeChat:pathName:"+pathName);
        //傳微信訊息
        WechatV2.shareWechatFriend(this,"",new File(pathName));
        //上傳分享到appsflyer
        Appsflyer.getInstance().share(this,"wechat","","success","");
    }

    /**
     * The decoded image becomes the thumbnail. If the file can't be decoded, decodeFile gives null
     * and that null is passed on. All three callbacks report to Appsflyer, but only success and
     * cancel are logged.
     */
    private void Line(String pathName){
        Print("Line:pathName:"+pathName);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContext(this);
        shareInfo.setPlatform("line");
        shareInfo.setThumbNail(BitmapFactory.decodeFile(pathName));
        shareInfo.setLineSharePlugin(new LineSharePlugin() {
            @Override
            public void onSuccess(String code, String msg) {
                //上傳分享到appsflyer
                Appsflyer.getInstance().share(MainActivity.this,"line","","success","");
                Log.d("DEBUG_MSG", "Line share status : " + code + " msg : " + msg);
            }

            @Override
            public void onCancel() {
                //上傳分享到appsflyer
                Appsflyer.getInstance().share(MainActivity.this,"line","","cancel","cancel");
                Log.d("DEBUG_MSG", "Line share cancel ");
            }

            @Override
            public void onError(String code, String error) {
                //上傳分享到appsflyer
                Appsflyer.getInstance().share(MainActivity.this,"line","","error",error);
            }
        });
        //分享圖片至line
        shareInfo.shareToFriends();
    }

    /**
     * Follows the same flow as Line, but through shareImage and FacebookPlugin.share. The string
     * form of onError is only printed and is not sent to Appsflyer.
     */
    private void Facebook(String pathName){
        Print("Facebook:pathName:"+pathName);
        //分享FB
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContext(this);
        shareInfo.setPlatform("fb");
        shareInfo.setThumbNail(BitmapFactory.decodeFile(pathName));
        shareInfo.shareImage(new FacebookPlugin.share() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Print("share image success");
                Appsflyer.getInstance().share(MainActivity.this,"facebook","","success","");
            }

            @Override
            public void onCancel() {
                Print("user cancel share dialog");
                Appsflyer.getInstance().share(MainActivity.this,"facebook","","cancel","cancel");
            }

            @Override
            public void onError(FacebookException e) {
                Print("share image fail : " + e.toString());
                Appsflyer.getInstance().share(MainActivity.this,"facebook","","error",e.toString());
            }

            @Override
            public void onError(String string) {
                Print(" custom error : " + string);
            }
        });
    }

    /**
     * Joins lines with no separator, so a multi-line stream becomes one string: lines "a b" and "c
     * d" give "a bc d". The caller owns the stream and closes it.
     */
    public String inputStreamToString(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        while (true) {
            line = bufferedReader.readLine();
            if (line == null) {
                break;
            }
            buffer.append(line);
        }
        return buffer.toString();
    }

    //登陸帳號
    @Override
    public void Login() {
        super.Login();
        // The result arrives in MyIPlugin, which forwards uid and token to Unity as ON_LOGIN.
        unityGame.start(new MyIPlugin(MessageType.ON_LOGIN));
    }

    //切換帳號
    @Override
    public void LoginOut() {
        super.LoginOut();
        // The context is set again before changeAcc. The result is forwarded to Unity as
        // ON_CHANGE_USER.
        unityGame.setContext(this);
        unityGame.changeAcc(new MyIPlugin(MessageType.ON_CHANGE_USER));
    }
    //上傳創建角色事件資料至AF
    @Override
    public void CreateRole(String createRole) {
        super.CreateRole(createRole);
        Appsflyer.getInstance().createRole(this, "S1");
    }

    @Override
    public void UpdatePlayerInfo(String playerInfo) {
        super.UpdatePlayerInfo(playerInfo);
    }
    @Override
    public void Exit(){
        super.Exit();
    }
    //觸發支付
    @Override
    public void Pay(String s) {
        super.Pay(s);
        //支付訊息
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // s is space-separated: index 2 is the transaction number, 3 the amount text and 4
                // the product id. For "x y T9 300黃金 sku1" the product gets id {sku1}, gamepoint
                // 300 and transaction T9. Fewer than five tokens throws inside the Runnable.
                String[] payList=s.split(" ");
                 //交易序號
                String transactionNumber=payList[2];
                int amount=gold(payList[3]);
                GoogleProduct googleProductMgo = new GoogleProduct();
                googleProductMgo.setId(new String[]{payList[4]});
                googleProductMgo.setGamepoint(amount);
                googleProductMgo.setTransactionNumber(transactionNumber);
                googleProductMgo.setType("purchase");
                GameInfo gameInfo = new GameInfo();

                // roleId and zoneId are inherited fields, read at the moment the Runnable runs,
                // not when Pay is called.
                gameInfo.setRoleId(roleId);
                gameInfo.setServerId(zoneId);

                // Repeats the setup from initUnityGame, then adds this purchase's product and game
                // info before startGoogleBilling.
                unityGame.setGoogleBillingPayment(googleBillingPayment);
                unityGame.setContext(MainActivity.this);
                unityGame.setActivity(MainActivity.this);
                unityGame.setBase64EncodedPublicKey(MgoConfig.getBase64Key());
                unityGame.setGoogleProduct(googleProductMgo);
                unityGame.setGameInfo(gameInfo);
                // getInventory does nothing, and both buyItem overloads return null.
                unityGame.startGoogleBilling(new GoogleBillingPlugin() {
                    @Override
                    public void getInventory(List<SkuDetails> list) {

                    }

                    //檢查購買的商品消耗狀態
                    @Override
                    public String buyItem(int BILLING_RESPONSE_RESULT_OK, String s, String s1, Purchase p, GameSDK gameSDK) {
                        //目前先回傳null
                        return null;
                    }

                    //檢查購買商品消耗狀態
                    @Override
                    public String buyItem(int BILLING_RESPONSE_RESULT_OK, String s, String s1, GameSDK gameSDK) {
                        //目前先回傳null
                        return null;
                    }
                });
            }
        });

    }
    //以"黃"做基準值
    private int gold(String s) {
        //如果最後兩個字是"黃金"，取"黃"前面的數字作比率
        if(s.substring(s.length() - 2).equals("黃金")){
            // "300黃金" splits to "300" and returns 300. A string shorter than two characters
            // throws, and so does a non-numeric prefix, with NumberFormatException.
            return Integer.parseInt(s.split("黃")[0]);
        }else{
            // Any other ending, such as a plain number, gives a ratio of 1.
            return 1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("DEBUG_MSG", "onResume");
        // Points the shared GameSDK at this activity on every resume. mUnityPlayer comes from the
        // base class and is marked focused, then resumed.
        gameSDK.setContext(this);
        gameSDK.setActivity(this);
        mUnityPlayer.windowFocusChanged(true);
        mUnityPlayer.resume();

    }

    //onActivityResult 用以處理 FB 回傳
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        Print("DEBUG_MSG onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Facebook gets the first chance. Billing is tried only when Facebook did not handle the
        // result and a billing payment is set. super.onActivityResult runs in every case.
        if (unityGame.onFacebookActivityResult(requestCode, resultCode, data, this)){
            Print("DEBUG_MSG Handle by fb");
        }
        else if (unityGame.getGoogleBillingPayment() != null && unityGame.getGoogleBillingPayment().getIabHelper().handleActivityResult(requestCode, resultCode, data)){
            Print("DEBUG_MSG onActivityResult handled by IABUtil.");
        }
        else {
            Print("   super.onActivityResult");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 關閉支付
        if (googleBillingPayment.getIabHelper() != null) {
            googleBillingPayment.getIabHelper().dispose();
        }
        googleBillingPayment.setIabHelper(null);
    }
    /**
     * Forces a collection first, then returns decode options. inSampleSize 2 decodes at half width
     * and half height, which is a quarter of the pixels.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }
    /**
     * Records which event a call was for, so one callback class serves login and account change.
     * The no-argument onResult and onSetting do nothing.
     */
    class MyIPlugin implements IPlugin {
        MessageType msg;
        public MyIPlugin(MessageType msg){
            this.msg=msg;
        }

        @Override
        public void onResult(String uid, String mgoAcc, String cp_uid, String token, Context context) {
            // Each case sends uid and token to Unity as &uid=...&token=.... ON_LOGOUT sends null,
            // and any other MessageType sends nothing.
            switch (msg){
                case ON_CHANGE_USER:
                    Print("SDK ON_CHANGE_USER");
                    U3DInterface.SendMessage(MessageType.ON_CHANGE_USER, "&uid=" + uid + "&token=" + token);
                    break;
                case ON_LOGIN:
                    Print("SDK ON_LOGIN");
                    U3DInterface.SendMessage(MessageType.ON_LOGIN, "&uid=" + uid + "&token=" + token);
                    Print("sdk登入遊戲成功 , 遊戲會獲得 MgoUid:" + uid + "MgoAcc:" + mgoAcc + "source : " + cp_uid);
                    break;
                case ON_LOGOUT:
                    U3DInterface.SendMessage(MessageType.ON_LOGOUT,null);
                    Print("SDK ON_LOGOUT " );
                    break;
            }
        }

        @Override
        public void onResult() {
        }

        @Override
        public void onSetting(String setting) {
        }
    }


}
