/*
 * Eclipse plugin activator that keeps a static handle to its running instance and, on start,
 * resolves a jar packaged in its own bundle to a URL and registers it with the workspace as a
 * standard library.
 */
package com.miremex.rail_library;

import com.miremex.objectmodel.elements.MireMexWorkspace;
import com.miremex.ui.kba;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class RailLibraryPlugin extends Plugin {
  public static final String PLUGIN_ID = new kba(new long[] {-1945048641191830433L, -6175375568018089717L, 5847000267681710615L, -702629927375773466L, 208361820630175309L }).toString();

  private static RailLibraryPlugin instance;

  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);

    // Must be set before the lookup below, because that lookup reaches the bundle through
    // getDefault().
    instance = this;

    // Register the library jar shipped inside this bundle with the workspace
    try {
      URL url = FileLocator.resolve(FileLocator.find(getDefault().getBundle(), new Path(new kba(new long[] {5066062630223597728L, -5889917300001488069L, -5208183522733384499L, 7132957245178447035L }).toString()), null));
      MireMexWorkspace.getWorkspace().addStandardLibraryJar(url);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public void stop(BundleContext context) throws Exception {
    // After stop, getDefault() returns null.
    instance = null;
    super.stop(context);
  }

  public static RailLibraryPlugin getDefault() {
    return instance;
  }
}
