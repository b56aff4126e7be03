/*
 * Eclipse plugin activator that, on start, stores itself as the shared instance, finds a JAR entry
 * inside its own bundle, resolves it to a URL and registers it with the MireMex workspace as a
 * standard library. Start completes even if registration fails, and stop clears the shared
 * instance.
 */
package com.miremex.rail_library;

import com.miremex.objectmodel.elements.MireMexWorkspace;
import com.miremex.ui.kba;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class RailLibraryPlugin extends Plugin {
	/**
	 * Built once at class load from a kba value.
	 */
	public static final String PLUGIN_ID = new kba(new long[]{-1945048641191830433L, -6175375568018089717L,
			5847000267681710615L, -702629927375773466L, 208361820630175309L}).toString(); //$NON-NLS-1$

	// The shared instance
	private static RailLibraryPlugin instance;

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Must be set before the try block, since getDefault() there reads this field.
		instance = this;

		try {
			// Locate the library JAR inside the bundle
			Bundle bundle = getDefault().getBundle();
			Path jarPath = new Path(new kba(new long[]{5066062630223597728L, -5889917300001488069L,
					-5208183522733384499L, 7132957245178447035L}).toString());
			URL fileURL = FileLocator.find(bundle, jarPath, null);
			// Converts the bundle-relative URL from find into a native Java URL that code outside
			// the OSGi framework can use.
			fileURL = FileLocator.resolve(fileURL);

			MireMexWorkspace.getWorkspace().addStandardLibraryJar(fileURL);

		} catch (Throwable e) {
			// Catching Throwable means a missing or unregistered library JAR is only printed and
			// never stops the plugin from starting.
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault() returns null once stopping begins.
		instance = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static RailLibraryPlugin getDefault() {
		return instance;
	}
}
