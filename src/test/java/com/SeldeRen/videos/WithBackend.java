package com.SeldeRen.videos;

import android.content.Context;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Starts the backend stand-in for each test and puts the app's statics back after it. */
abstract class WithBackend {
	final Context app = RuntimeEnvironment.getApplication();
	BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = BackendServer.start();
	}

	@After
	public void stopBackend() {
		// Each test gets its own server, and the statics are put back after it.
		backend.stop();
		Host.resetApp();
	}
}
