/*
 * Counts started, succeeded, failed and cancelled requests and sums the wait times reported at
 * completion, from which the average wait and the number still outstanding are derived.
 */
package nyk.gf.com.nyklib.fresco;

public class PerfListener {

    private long mSumOfWaitTime = 0L;
    private long mStartedRequests = 0L;
    private long mSuccessfulRequests = 0L;
    private long mCancelledRequests = 0L;
    private long mFailedRequests = 0L;

    public void reportSuccess(long waitTime){
        mSumOfWaitTime += waitTime;
        mSuccessfulRequests++;
    }

    public void reportFailure(long waitTime){
        mSumOfWaitTime += waitTime;
        mFailedRequests++;
    }

    public void reportCancellation(long waitTime){
        mSumOfWaitTime += waitTime;
        mCancelledRequests++;
    }

    public void reportStart(){
        mStartedRequests++;
    }

    /**
     * Mean over completed requests only, using integer division: 900 over 3 completions gives 300,
     * and with none completed it returns 0.
     */
    public long getAverageWaitTime(){
        long completedRequests = getCompletedRequests();
        return completedRequests > 0 ? mSumOfWaitTime / completedRequests : 0;
    }

    /**
     * Started minus completed, so 5 started and 3 completed leave 2.
     */
    public long getOutstandingRequests(){
        return mStartedRequests - getCompletedRequests();
    }

    public long getCancelledRequests(){
        return mCancelledRequests;
    }

    public long getCompletedRequests(){
        return mSuccessfulRequests +
                mCancelledRequests +
                mFailedRequests;
    }
}
