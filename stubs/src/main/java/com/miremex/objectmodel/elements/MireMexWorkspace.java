// Stand-in for the workspace of the application that loads the rail library plug-ins; that
// application is not in this repository. Only the members the plug-ins call are here.
package com.miremex.objectmodel.elements;

import java.net.URL;
import java.util.Objects;

public class MireMexWorkspace {

	private static final MireMexWorkspace workspace = new MireMexWorkspace();

	public static MireMexWorkspace getWorkspace() {
		return workspace;
	}

	public void addStandardLibraryJar(URL url) {
		// A part whose library jar is missing passes null (FileLocator.resolve(null) returns
		// null); that is a failed registration, which the part prints.
		Objects.requireNonNull(url, "standard library jar");
		System.out.println("Standard library jar added: " + url);
	}
}
