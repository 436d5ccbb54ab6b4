package com.solretra.util;

import android.os.AsyncTask;

/*
 * Make AsyncTask able to execute synchronously.
 */
public abstract class SynchronizableAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
    /**
     * Runs both steps on the calling thread. onPreExecute is not called.
     */
    public void executeSynchronously(Params... datas)
    {
        onPostExecute(doInBackground(datas));
    }
}
