/*
 * Boots Equinox from target/equinox with its configuration area, then checks eleven numbered part
 * bundles through the returned BundleContext. Standard output and error go into shared in-memory
 * buffers before startup, so tests can read what each part printed when it registered its library
 * jar. Each test finds a part by the file name at the end of its bundle location. It then calls
 * the static getDefault of RailLibraryPlugin, loaded through that bundle. The framework and
 * buffers are shared by all tests, so a test that stops a part restarts it.
 */
package com.miremex.rail_library;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts Equinox with the product's own configuration and bundles, as its start command does.
 */
class RailLibraryProductTest {

	private static final File EQUINOX = new File("target/equinox");

	private static final String LIBRARY_JAR = System.getProperty("rail.library.jar");

	/**
	 * Never reset, so a test checks either the whole text or only what follows a size it recorded.
	 */
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private static final ByteArrayOutputStream err = new ByteArrayOutputStream();

	private static BundleContext context;

	@BeforeAll
	static void start() throws Exception {
		// Autoflush pushes each println into the buffer at once, before any assertion reads it.
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
		// The launcher sets the framework's location before it starts Equinox.
		EclipseStarter.setInitialProperties(Map.of("osgi.framework", new File(EQUINOX, "org.eclipse.osgi.jar").toURI().toString()));
		context = EclipseStarter.startup(new String[] { "-configuration", new File(EQUINOX, "configuration").getPath() }, null);
	}

	@AfterAll
	static void shutdown() throws Exception {
		EclipseStarter.shutdown();
	}

	private static File partJar(int part) {
		// Part 7 gives target/equinox/007_raillibrary.jar, made absolute so that its URI matches
		// the one inside the printed jar: URL.
		return new File(EQUINOX, String.format("%03d_raillibrary.jar", part)).getAbsoluteFile();
	}

	private static Bundle bundle(File jar) {
		for (Bundle bundle : context.getBundles()) {
			// Only the trailing file name is compared, so any scheme before it, such as
			// reference:, matches, and the first match wins.
			if (bundle.getLocation().endsWith("/" + jar.getName())) {
				return bundle;
			}
		}
		throw new AssertionError("no bundle for " + jar);
	}

	private static Object getDefault(Bundle bundle) throws Exception {
		// Each bundle loads its own copy of the class, so the test's class serves only for its
		// name and instances are checked against the loaded one.
		Class<?> plugin = bundle.loadClass(RailLibraryPlugin.class.getName());
		Object instance = plugin.getMethod("getDefault").invoke(null);
		assertTrue(instance == null || plugin.isInstance(instance));
		return instance;
	}

	@Test
	void eachPartStartsAndRegistersItsOwnLibraryJar() throws Exception {
		for (int part = 1; part <= 11; part++) {
			Bundle bundle = bundle(partJar(part));
			assertEquals(Bundle.ACTIVE, bundle.getState());
			assertNotNull(getDefault(bundle));
			assertTrue(out.toString().contains("Standard library jar added: jar:" + partJar(part).toURI() + "!/" + LIBRARY_JAR));
		}
	}

	@Test
	void stoppingAPartClearsItsSharedInstance() throws Exception {
		for (int part = 1; part <= 11; part++) {
			Bundle bundle = bundle(partJar(part));
			bundle.stop();
			try {
				assertNull(getDefault(bundle));
			} finally {
				// Restarting in finally leaves the part active for later parts and tests, even
				// when the assertion fails.
				bundle.start();
			}
		}
	}

	@Test
	void aPartWithoutItsLibraryJarStillStarts() throws Exception {
		for (int part = 1; part <= 11; part++) {
			// Part 1 gives target/no-library-001_raillibrary.jar, outside the configured bundle
			// folder.
			File jar = new File("target/no-library-" + partJar(part).getName()).getAbsoluteFile();
			try (ZipFile source = new ZipFile(partJar(part)); ZipOutputStream target = new ZipOutputStream(new FileOutputStream(jar))) {
				for (ZipEntry entry : Collections.list(source.entries())) {
					if (!entry.getName().equals(LIBRARY_JAR)) {
						// A fresh entry carries only the name, so the stream works out sizes and
						// compression itself.
						target.putNextEntry(new ZipEntry(entry.getName()));
						source.getInputStream(entry).transferTo(target);
					}
				}
			}
			// Only error output printed after this point, by this part's start, is checked.
			int printed = err.size();
			Bundle bundle = context.installBundle("reference:" + jar.toURI());
			bundle.start();
			assertEquals(Bundle.ACTIVE, bundle.getState());
			assertNotNull(getDefault(bundle));
			// Registration without the jar fails and prints an exception, yet the part stays
			// active and never reports this jar as added.
			assertTrue(err.toString().substring(printed).contains("Exception"));
			assertFalse(out.toString().contains(jar.getName()));
		}
	}
}
