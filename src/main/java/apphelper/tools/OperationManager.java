/*
 * Queues background operations and runs at most a set number of them at once per manager, starting
 * waiting ones as running ones finish. Managers are shared per tag through a static map, so
 * getInstance and newOperationManager hand out the mapped one, while newInstance makes one that
 * stays out of the map. Each Operation runs its OperationRunListener.runInThread on a new thread,
 * then posts to a Handler that marks it finished and calls its finished listeners. The manager
 * attaches a listener before starting each operation, and that listener lowers runCount and calls
 * start(null), so every finish triggers another scheduling pass through doRequest.
 */
package apphelper.tools;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OperationManager {
    private static OperationManager instance = null;
    /**
     * Default limit of operations running at once per manager; maxrun starts at this value.
     */
    private static final int MAX_RUN = 4;
    public static final Object tag = "default";
    /**
     * Registry from tag to manager, written by getInstance and newOperationManager and read by
     * cancelAllOperations, getRunCount(Object) and getTotalRunCount.
     */
    private static Map<Object, OperationManager> instancesMap = new HashMap();
    private int maxrun = MAX_RUN;
    /**
     * Operations this manager started successfully whose finish has not yet been seen; changed
     * only while holding the manager's lock.
     */
    private int runCount = 0;
    /**
     * Queue of waiting and running operations; finished ones are pruned on each doRequest pass.
     */
    private ArrayList<Operation> requests = new ArrayList();
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * constructing the manager and runs delayed operations through doRequest on that thread.
     */
    private Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                // Messages whose obj is not an Operation are ignored.
                if (msg.obj != null && msg.obj instanceof Operation) {
                    OperationManager.this.doRequest((Operation) msg.obj, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    public static synchronized OperationManager getInstance() {
        if(instance == null) {
            // newOperationManager already registers the manager under tag, so the put below stores
            // the same pair again.
            instance = newOperationManager(tag);
            instancesMap.put(tag, instance);
        }

        return instance;
    }

    /**
     * A null tag falls back to the default tag, so newOperationManager(null) returns the same
     * manager as getInstance; repeated calls with one tag return one object.
     */
    public static synchronized OperationManager newOperationManager(Object objTag) {
        if(objTag == null) objTag = tag;

        OperationManager instance;
        if(instancesMap != null && instancesMap.containsKey(objTag)) {
            instance = instancesMap.get(objTag);
        } else {
            instance = new OperationManager();
            instancesMap.put(objTag, instance);
        }

        return instance;
    }

    /**
     * The manager is not put in the map, so cancelAllOperations, getRunCount(Object) and
     * getTotalRunCount never see it.
     */
    public static synchronized OperationManager newInstance() {
        OperationManager instance = new OperationManager();
        return instance;
    }

    public static synchronized void cancelAllOperations() {
        Iterator iterator = instancesMap.keySet().iterator();

        while(iterator.hasNext()) {
            Object key = iterator.next();
            OperationManager manager = instancesMap.get(key);
            manager.cancelAll();
        }

    }

    public int getMaxrun() {
        return this.maxrun;
    }

    public void setMaxrun(int maxrun) {
        this.maxrun = maxrun;
    }

    public int getRunCount() {
        return this.runCount;
    }

    /**
     * Reads another registered manager's count by tag and ignores this instance; an unknown tag
     * gives 0.
     */
    public int getRunCount(Object _tag) {
        OperationManager manager;
        int count = 0;
        if(_tag == null) _tag = tag;
        if(instancesMap != null && instancesMap.containsKey(_tag)) {
            manager = instancesMap.get(_tag);
            count = manager.runCount;
        }
        return count;
    }

    /**
     * Sums runCount over every registered manager, e.g. two managers running 2 and 3 give 5.
     */
    public int getTotalRunCount() {
        int count = 0;
        OperationManager manager;
        if(instancesMap != null && instancesMap.size() > 0) {
            for (Object key : instancesMap.keySet()) {
                manager = instancesMap.get(key);
                count += manager.runCount;
            }
        }
        return count;
    }

    public void start(Operation operation) {
        this.doRequest(operation, 1);
    }

    /**
     * The operation reaches doRequest only after delayMillis, e.g. 500 runs the scheduling pass
     * half a second later on delayHandler's thread.
     */
    public void start(Operation operation, long delayMillis) {
        Message msg = this.delayHandler.obtainMessage();
        msg.obj = operation;
        this.delayHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Calls stop on each queued operation and empties the queue; runCount drops only when a
     * running operation's finished listener later fires.
     */
    public void cancelAll() {
        this.doRequest((Operation)null, 0);
    }

    // type 0 stops and drops all queued operations before scheduling; type 1 only schedules
    private void doRequest(Operation operation, int type) {
        synchronized(this) {
            int i;
            if(type == 0) {
                Iterator ite = requests.iterator();

                while(ite != null && ite.hasNext()) {
                    Operation requestCache = (Operation)ite.next();
                    if(requestCache != null) {
                        requestCache.stop();
                    }

                    ite.remove();
                }
            }

            // Walking from the end keeps removals from shifting entries not yet visited.
            for(i = this.requests.size() - 1; i >= 0; --i) {
                Operation operationTmp = this.requests.get(i);
                if(operationTmp.isFinished()) {
                    this.requests.remove(operationTmp);
                }
            }

            boolean addV;
            // Queue entries are matched by tag through compareTo, so operations with a null tag
            // never match and are always appended.
            if(operation != null) {
                addV = false;
                i = 0;

                while(i < this.requests.size()) {
                    Operation operationTmp = this.requests.get(i);
                    if(operation.compareTo(operationTmp) == 0) {
                        addV = true;
                        boolean isRunning = operationTmp.isRunning();
                        boolean isFinised = operationTmp.isRunning();
                        // When the matching queued operation is not running, the new one takes its
                        // slot; otherwise the new one is dropped and the queued one is kept.
                        if(!isRunning && !isFinised) {
                            this.requests.set(i, operation);
                        }
                        break;
                    }

                    ++i;
                }

                if(!addV) {
                    this.requests.add(operation);
                }
            }

            // Walks from the end, so the most recently added waiting operations start first, and
            // stops once runCount reaches maxrun; with maxrun 4, runCount 3 and two waiting, only
            // the last one starts.
            for(i = this.requests.size() - 1; i >= 0 && (this.maxrun != MAX_RUN?this.runCount < this.maxrun:this.runCount < this.maxrun); --i) {
                Operation mOperation = this.requests.get(i);
                if(mOperation.isFinished()) {
                    this.requests.remove(mOperation);
                } else if(!mOperation.isRunning()) {
                    // One-element array lets the listener see whether start succeeded; if the
                    // listener fires inside start before the flag is set, runCount is not lowered,
                    // matching that it was never raised.
                    final boolean[] counted = new boolean[1];
                    mOperation.addOperationFinishedListener(new OperationFinishedListener() {
                        public void finised(Operation operation) {
                            synchronized (OperationManager.this) {
                                if (counted[0]) {
                                    --OperationManager.this.runCount;
                                }
                            }
                            // A finished operation triggers a new scheduling pass with no new
                            // operation, through this manager.
                            OperationManager.this.start((Operation)null);
                        }
                    });
                    // addV is reused here to hold whether the operation's thread was started.
                    addV = mOperation.start();
                    if(addV) {
                        counted[0] = true;
                        ++this.runCount;
                    }
                }
            }

        }
    }

    /**
     * runInThread runs on the operation's worker thread and its return value becomes runResult;
     * stop is called from Operation.stop.
     */
    public interface OperationRunListener {
        Object runInThread(Operation operation);
        void stop(Operation operation);
    }

    public interface OperationFinishedListener {
        void finised(Operation operation);
    }

    /**
     * Tracks running, canceled and finished flags, owns one worker thread and one Handler, and
     * compares only by tag.
     */
    public static class Operation implements Comparable<Operation> {
        String tag = null;
        private Thread thread = null;
        private Handler handler = null;
        Object runResult = null;
        String error = null;
        /**
         * Guarded by synchronizing on the list itself in add, remove and callStateListeners.
         */
        ArrayList<OperationFinishedListener> operationFinishedListeners = new ArrayList();
        private Boolean running = false;
        private Boolean canceled = false;
        private Boolean finished = false;
        OperationRunListener runListener = null;

        public Operation() {
        }

        public String getTag() {
            return this.tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public Object getRunResult() {
            return this.runResult;
        }

        public String getError() {
            return this.error;
        }

        public void setError(String error) {
            this.error = error;
        }

        /**
         * Null and already added listeners are ignored.
         */
        public void addOperationFinishedListener(OperationFinishedListener listener) {
            try {
                synchronized (this.operationFinishedListeners) {
                    if (listener != null && !this.operationFinishedListeners.contains(listener)) {
                        this.operationFinishedListeners.add(listener);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void removeOperationFinishedListener(OperationFinishedListener listener) {
            try {
                synchronized (this.operationFinishedListeners) {
                    if (listener != null && this.operationFinishedListeners.contains(listener)) {
                        this.operationFinishedListeners.remove(listener);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Calls each listener while holding the list lock; an exception from one listener is
         * printed and the remaining listeners are still called.
         */
        private void callStateListeners() {
            try {
                synchronized (this.operationFinishedListeners) {
                    if (this.operationFinishedListeners.size() > 0) {
                        Iterator e = this.operationFinishedListeners.iterator();

                        while (e != null && e.hasNext()) {
                            OperationFinishedListener listener = (OperationFinishedListener) e.next();
                            if (listener != null) {
                                try {
                                    listener.finised(this);
                                } catch (Exception listenerError) {
                                    listenerError.printStackTrace();
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static Operation newOperation(String tag) {
            Operation operationTmp = new Operation();
            operationTmp.setTag(tag);
            return operationTmp;
        }

        /**
         * Returns true only when the worker thread is running. Without a run listener the
         * operation is marked finished, its listeners are called and false is returned. Since the
         * thread is created once and a Thread starts only once, a finished operation stays
         * finished.
         */
        public synchronized boolean start() {
            if (this.runListener != null) {
                if (!this.finished) {
                    this.initThread();
                    if (this.thread != null && !this.running) {
                        this.running = true;

                        try {
                            this.thread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.running = false;
                            this.finished = true;
                        } finally {
                            // Listeners are called here only when thread.start threw and the
                            // operation was marked finished above.
                            if (this.finished) {
                                this.callStateListeners();
                            }

                        }
                    }
                }

            } else {
                this.finished = true;
                this.callStateListeners();
            }
            return this.running;
        }

        /**
         * Does not interrupt the thread or change running or finished; runInThread has to react to
         * the listener's stop call or check isCanceled.
         */
        public synchronized void stop() {
            if(this.runListener != null) {
                this.runListener.stop(this);
            }

            this.canceled = true;
        }

        public boolean isCanceled() {
            return this.canceled.booleanValue();
        }

        public boolean isRunning() {
            return this.running.booleanValue();
        }

        public boolean isFinished() {
            return this.finished.booleanValue();
        }

        public void setRunListener(OperationRunListener runListener) {
            this.runListener = runListener;
        }

        /**
         * Creates the thread and the handler at most once each; the handler binds to the Looper of
         * the thread calling start.
         */
        private synchronized void initThread() {
            if(this.thread == null) {
                this.thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            if (Operation.this.runListener != null) {
                                Operation.this.runResult = Operation.this.runListener.runInThread(Operation.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // running is cleared on the worker thread, while finished is set later
                            // on the handler's thread; between the two the operation reads as
                            // neither running nor finished.
                            Operation.this.running = false;
                            Operation.this.handler.sendEmptyMessage(0);
                        }

                    }
                });
            }

            if(this.handler == null) {
                this.handler = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch(msg.what) {
                            // The worker's finally block sends this empty message.
                            case 0:
                                try {
                                    Operation.this.finished = true;
                                    Operation.this.callStateListeners();
                                } catch (Exception e) {
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
            }
        }

        /**
         * Gives 0 only when both tags are non-null and equal, otherwise 1, e.g. "a" with "a" gives
         * 0 and "a" with null gives 1; doRequest uses it only as an equality test.
         */
        public int compareTo(Operation operation) {
            int i = 0;

            String tagTmp = operation.getTag();
            if (this.tag == null || tagTmp == null || !this.tag.equals(tagTmp)) {
                i = 1;
            }

            return i;
        }
    }
}
