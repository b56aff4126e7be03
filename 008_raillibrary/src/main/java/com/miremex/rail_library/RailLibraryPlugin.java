/*
 * Eclipse plugin activator that, on start, stores itself as the shared instance and then registers
 * a file found inside its own bundle as a standard library of the MireMex workspace. On stop it
 * clears the shared instance, so getDefault returns null outside the started period.
 */
package com.miremex.rail_library;

import com.miremex.objectmodel.elements.MireMexWorkspace;
import com.miremex.ui.kba;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class RailLibraryPlugin
	extends Plugin
	{
	
	public static final String PLUGIN_ID = 
		new kba( new long[] { -1945048641191830433L, -6175375568018089717L,
							  5847000267681710615L, -702629927375773466L,
							  208361820630175309L } ).toString();

	// The shared instance
	private static RailLibraryPlugin plugin;
	
	/**
	 * The constructor
	 */
	public RailLibraryPlugin()
		{
		}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception
		{
		super.start(context);
		// Must be set before the lookup below, because getDefault() supplies the bundle.
		plugin = this;
		
		//----- MireMex: register the bundled library jar as a standard library
		try
			{
			// find locates the path inside this bundle; resolve turns that bundle URL into one the
			// platform can open.
			URL url = FileLocator.resolve( FileLocator.find( getDefault().getBundle(), 
						new Path( new kba( new long[] { 
									5066062630223597728L, -5889917300001488069L, 
									-5208183522733384499L, 7132957245178447035L } ).toString() ), null ) );
			MireMexWorkspace.getWorkspace().addStandardLibraryJar(url);
			}
		catch ( Throwable e )
			{
			// Any failure, errors included, is only printed, so the plugin still starts without
			// the library.
			e.printStackTrace();
			}
		}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception
		{
		// Cleared before the framework stops the bundle.
		plugin = null;
		super.stop(context);
		}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static RailLibraryPlugin getDefault()
		{
		return plugin;
		}
	}
