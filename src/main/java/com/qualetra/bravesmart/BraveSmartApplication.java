package com.qualetra.bravesmart;

import android.app.Application;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.qualetra.fgextension.FGExtension;

/**
 * Registers the extension's Lua tables once the engine's Lua runtime has loaded
 */
public class BraveSmartApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CoronaEnvironment.addRuntimeListener(new CoronaRuntimeListener() {
			@Override
			public void onLoaded(CoronaRuntime runtime) {
				FGExtension.getInstance().initFGExtension(runtime);
			}
		});
	}
}
