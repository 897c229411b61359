/*
 * Logs each uncaught exception and passes it to the crash report manager. It then shows a short
 * toast from a background thread, waits five seconds, and hands the exception to the handler that
 * was the process default when this one was built.
 */
package com.zennerel.sdk;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.crash.base.CrashReportManager;
import com.garnelin.logger.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final WeakReference<Context> contextRef;

    private final Thread.UncaughtExceptionHandler defaultHandler;

    private ExecutorService toastExecutor;

    public CrashHandler(Context context) {
        // Held weakly so that this process-long handler does not keep the context from being
        // collected.
        contextRef = new WeakReference<>(context);
        // Read at construction time, so this handler must be built before it is installed as the
        // default; otherwise it would capture itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        toastExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.error("uncaughtException --> Thread : " + thread + " , Throwable : " + throwable);
        CrashReportManager.getInstance().caughtException(throwable);

        if(toastExecutor != null) {
            toastExecutor.execute(() -> {
                // A Toast needs a Looper on the calling thread, and the executor thread has none,
                // so one is prepared and then looped to let the toast be shown.
                Looper.prepare();
                Toast.makeText(contextRef.get(), "系统奔溃了,即将退出应用", Toast.LENGTH_SHORT).show();
                Looper.loop();
            });
        }

        // give the toast time to show before handing over to the default handler
        try {
            Thread.sleep(5000L);
        } catch (Exception e) {
            Logger.error(e);
        }
        defaultHandler.uncaughtException(thread,throwable);
    }

}
