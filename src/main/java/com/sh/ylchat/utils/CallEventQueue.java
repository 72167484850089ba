/*
 * Serializes call events on a single worker thread, started when the instance is built. Tasks run
 * in insertion order. A task with isSync true leaves the queue right after it runs. Any other task
 * holds the head and keeps the worker waiting until lastSyncTaskOver names its id or removeAllTask
 * clears everything. Every access to tasks and running goes through the instance monitor.
 */
package com.sh.ylchat.utils;

import java.util.LinkedList;
import java.util.List;

public class CallEventQueue implements Runnable {
	private static CallEventQueue instance;
	public List<CallTask> tasks = new LinkedList<CallTask>();
	private boolean running = false;

	private CallEventQueue() {
		new Thread(this).start();
	}

	public static CallEventQueue getInstance() {
		if (instance == null) {
			instance = new CallEventQueue();
		}
		return instance;
	}

	private void addTask(CallTask task) {
		synchronized (this) {
			tasks.add(task);
			if (!running) {
				this.notify();
			}
		}
	}

	public void addTask(final Runnable task, final String id, final boolean isSync) {
		addTask(new CallTask() {
			@Override
			public void run() {
				task.run();
			}

			@Override
			public boolean isSync() {
				return isSync;
			}

			@Override
			public String id() {
				return id;
			}
		});
	}

	/**
	 * Completes only the head task, and only on a non-null id match; a wrong id changes nothing.
	 */
	public void lastSyncTaskOver(String id) {
		synchronized (this) {
			if (tasks.size() > 0) {
				if (tasks.get(0).id() != null && tasks.get(0).id().equals(id)) {
					tasks.remove(0);
					running = false;
					this.notify();
				}
			}
		}
	}

	public void removeAllTask() {
		synchronized (this) {
			if (tasks != null && tasks.size() > 0) {
				tasks.clear();
				running = false;
				this.notifyAll();
			}
		}
	}

	@Override
	public void run() {
		while (true) {
			synchronized (this) {
				if (running) {
					try {
						// A notify that arrives while running is still set just repeats the wait.
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				} else {
					if (tasks.size() == 0) {
						try {
							this.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						CallTask task = tasks.get(0);
						task.run();
						if (task.isSync()) {
							if (tasks.size() > 0 && task == tasks.get(0)) {
								tasks.remove(0);
							}
						} else {
							if (tasks.size() > 0 && task == tasks.get(0)) {
								running = true;
								try {
									this.wait();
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
		boolean isSync();

		String id();

		void run();
	}
}
