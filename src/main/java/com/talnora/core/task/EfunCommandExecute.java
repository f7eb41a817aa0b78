/*
 * Runs an EfunCommand's blocking request on a pooled background thread, then posts back to the
 * main thread so the command's callback can touch the UI.
 */
package com.talnora.core.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs commands off the main thread and calls their callback on the main thread.
 */
public class EfunCommandExecute {
    private static final EfunCommandExecute INSTANCE = new EfunCommandExecute();

    /**
     * A cached pool reuses idle threads and starts new ones when all are busy, so commands run at
     * once and in parallel, in no fixed order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static EfunCommandExecute getInstance() {
        return INSTANCE;
    }

    /**
     * The callback is read only after execute returns, so it must be set on the command before
     * this call.
     */
    public void asynExecute(Context context, final EfunCommand cmd) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                cmd.execute();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A command without a callback still runs; its response is just not
                        // reported.
                        if (cmd.getCallback() != null) {
                            cmd.getCallback().cmdCallBack(cmd);
                        }
                    }
                });
            }
        });
    }
}
