/*
 * Runs gift-display tasks one at a time on a single worker thread, which the lazily created
 * singleton starts. Tasks are appended under the instance monitor, and the worker runs the head
 * task while holding that monitor. A sync task is removed as soon as run returns. An async task
 * stays at the head while the worker sets running and waits until lastSyncTaskOver is called with
 * that task's id, or until removeAllTask clears the queue.
 */
package com.sh.ylchat.utils;

import java.util.LinkedList;
import java.util.List;

//控制礼物动画显示队列
public class GiftShowQueue implements Runnable {

    public List<CallTask> tasks = new LinkedList();
    private boolean running = false;

    private GiftShowQueue() {
        new Thread(this).start();
    }

    private static GiftShowQueue instance;

    public static GiftShowQueue getInstance() {
        if (instance == null) {
            instance = new GiftShowQueue();
        }
        return instance;
    }

    /**
     * Wakes the worker only when it is idle; while an async task is pending, the worker is waiting
     * for its completion signal instead.
     */
    private void addTask(CallTask task) {
        synchronized (this) {
            tasks.add(task);
            if (!running) {
                notify();
            }
        }
    }

    public void addTask(Runnable r, String id, boolean isSync) {
        CallTask task = new CallTask() {
            @Override
            public void run() {
                r.run();
            }

            @Override
            public boolean isSync() {
                return isSync;
            }

            @Override
            public String id() {
                return id;
            }
        };
        addTask(task);
    }

    /**
     * Acts only when id equals the head task's id; other ids, and a head with a null id, are
     * ignored.
     */
    public void lastSyncTaskOver(String id) {
        synchronized (this) {
            //用iD来控制任务动画的移除。
            if (tasks.size() > 0 && tasks.get(0).id() != null && tasks.get(0).id().equals(id)) {
                tasks.remove(0);
                running = false;
                notify();//唤醒
            }
        }
    }

    public void removeAllTask() {
        synchronized (this) {
            if (tasks != null) {
                if (tasks.size() > 0) {
                    tasks.clear();
                    running = false;
                    notifyAll();
                }
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            synchronized (this) {
                if (running) { //当前有任务在执行，等待
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else { //一次只执行一个task,若没有就阻塞
                    if (tasks.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CallTask task = tasks.get(0);
                        // run executes while the worker holds the lock, so addTask and
                        // lastSyncTaskOver on other threads block until it returns. An async task
                        // that calls lastSyncTaskOver inside run removes itself, so the identity
                        // check below fails and the worker does not wait.
                        task.run();
                        if (task.isSync()) {
                            if (tasks.size() > 0 && task == tasks.get(0)) {
                                tasks.remove(0);
                            }
                        } else {//非同步的task不要移除
                            if (tasks.size() > 0 && task == tasks.get(0)) {
                                running = true;
                                try {
                                    wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    public interface CallTask {
        void run();

        boolean isSync();

        String id();
    }
}
