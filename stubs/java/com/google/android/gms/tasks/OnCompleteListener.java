// Stand-in for com.google.android.gms.tasks.OnCompleteListener (not the real Play services
// library).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
