/*
 * Runs tasks in the background on a shared cached pool, which reuses idle threads and creates new
 * ones when all existing threads are busy.
 */
package com.evvirio.stock.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
	private static ExecutorService cachedExecutor = Executors
			.newCachedThreadPool();
	private static ExecutorService fixedExecutor = Executors
			.newFixedThreadPool(10);

	public static void execute(Runnable r) {
		cachedExecutor.execute(r);
	}
}
