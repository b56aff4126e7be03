// Stand-in for the workspace of the application that loads the rail library plug-ins; that
// application is not in this repository. Only the members the plug-ins call are here.
package com.miremex.objectmodel.elements;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MireMexWorkspace {

	private static final MireMexWorkspace workspace = new MireMexWorkspace();

	private final List<URL> standardLibraryJars = new ArrayList<>();

	public static MireMexWorkspace getWorkspace() {
		return workspace;
	}

	public synchronized void addStandardLibraryJar(URL url) {
		standardLibraryJars.add(url);
		System.out.println("Standard library jar added: " + url);
	}
}
