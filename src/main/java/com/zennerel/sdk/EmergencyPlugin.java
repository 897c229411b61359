/*
 * Drives an optional emergency module only through reflection on
 * com.sdk.emergency.manager.EmergencyManager, so there is no compile-time reference to it. init
 * must run first: it loads the class and its singleton, and every other method does nothing while
 * the class is unset. destroy, init and forwardActivityResult check MergeManager's
 * emergency-package flag themselves. login, verifyRealName and pay rely on the class being set
 * only by an init that passed that flag. Every reflective failure is caught and logged, never
 * thrown to the caller.
 */
package com.zennerel.sdk;

import android.app.Activity;
import android.content.Intent;

import com.zennerel.sdk.interfaces.emergency.ILoginCallback;
import com.zennerel.sdk.interfaces.emergency.IRealNameCallback;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.params.UserParams;
import com.garnelin.logger.utils.Logger;

import java.lang.reflect.Method;

/**
 * @Description:应急包代理对象
 */
public class EmergencyPlugin {

    private volatile static EmergencyPlugin instance;

    /**
     * Null until init loads the class, and it gates every later call.
     */
    private Class<?> emergencyClass;
    /**
     * Target of every invoke. It can stay null if the getInstance lookup fails even though the
     * class loaded.
     */
    private Object emergencyInstance;

    private EmergencyPlugin(){}

    public static EmergencyPlugin getInstance(){
        if (instance == null){
            synchronized(EmergencyPlugin.class){
                if (instance == null){
                    instance = new EmergencyPlugin();
                }
            }
        }

        return instance;
    }



    public void destroy(){
        if (!MergeManager.getInstance().isEmergencyPackage()) return;

        try{
            if (emergencyClass != null){
                // getDeclaredMethod finds only methods declared on EmergencyManager itself, not
                // inherited ones, and it is looked up again on each call.
                Method method = emergencyClass.getDeclaredMethod("onDestroy");
                method.invoke(emergencyInstance);
            }
        }catch (Exception e){
            Logger.error(e);
        }
    }

    public void init(Activity activity){
        if (!MergeManager.getInstance().isEmergencyPackage()){
            Logger.warn("关闭应急包功能模块");
            return;
        }

        Logger.log("开启应急包功能模块");
        // Kept as a separate try, so a failure here is logged and the init call below is still
        // attempted if the class loaded.
        try{
            emergencyClass = Class.forName("com.sdk.emergency.manager.EmergencyManager");
            Method getInstanceMethod = emergencyClass.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            emergencyInstance = getInstanceMethod.invoke(null);
        }catch (Exception e){
            Logger.error(e);
        }

        try{
            if (emergencyClass != null){
                Method init = emergencyClass.getDeclaredMethod("init",Activity.class);
                init.invoke(emergencyInstance,activity);
            }
        }catch (Exception e){
            Logger.error(e);
        }
    }

    public void login(Activity activity, ILoginCallback callback){
        try{
            if (emergencyClass != null){
                Method login = emergencyClass.getDeclaredMethod("login",Activity.class, ILoginCallback.class);
                login.invoke(emergencyInstance,activity,callback);
            }
        }catch (Exception e){
            Logger.error(e);
        }
    }

    public void verifyRealName(Activity activity, String username, String password, IRealNameCallback callback){
        try{
            if (emergencyClass != null){
                Method realName = emergencyClass.getDeclaredMethod("realName",Activity.class,String.class,String.class,IRealNameCallback.class);
                realName.invoke(emergencyInstance,activity,username,password,callback);
            }
        }catch (Exception e){
            Logger.error(e);
        }
    }

    public void pay(Activity activity, MergePayParams payParams, UserParams userParams){
        try{
            if (emergencyClass != null){
                // An exception thrown inside the module's pay arrives wrapped in
                // InvocationTargetException and is only logged, so the caller gets no sign of
                // failure.
                Method pay = emergencyClass.getDeclaredMethod("pay",Activity.class,MergePayParams.class,UserParams.class);
                pay.invoke(emergencyInstance,activity,payParams,userParams);
            }
        }catch (Exception e){
            Logger.error(e);
        }
    }



    public void forwardActivityResult(MergePayParams payParams,int requestCode, int resultCode, Intent data){
        // Both early returns repeat the check made in ActivityLifeCycleProxy. The params forwarded
        // are the argument, which that caller fills from the same getCurrentPayParams.
        if (!MergeManager.getInstance().isEmergencyPackage()) return;

        MergePayParams mergePayParams = MergeManager.getInstance().getCurrentPayParams();
        if (mergePayParams == null) return;

        try{
            if (emergencyClass != null){
                Method method = emergencyClass.getDeclaredMethod("onActivityResult",
                        MergePayParams.class,int.class,int.class,Intent.class);
                method.invoke(emergencyInstance,payParams,requestCode,resultCode,data);
            }
        }catch (Exception e){
            Logger.error(e);
        }
    }
}
