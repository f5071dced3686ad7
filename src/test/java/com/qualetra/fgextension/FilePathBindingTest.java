/*
 * Tests fgextension.filepath.getFilePath through Lua under Robolectric's environment shadows. Each
 * path test compares the returned string with the file inside the expected files folder: internal
 * storage under the data directory, or external storage under Android/data. Each also expects that
 * folder to exist once the call returns. Another test puts a file in an old app_data folder and
 * expects it to be copied into the new folder.
 */
package com.qualetra.fgextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class FilePathBindingTest extends LuaAppTestCase {

	@Test
	public void isFrameworkAvailable() {
		assertEquals("true", lua("return tostring(fgextension.filepath.isFrameworkAvailable())"));
	}

	@Test
	public void internalStorageByDefault() {
		// The folder is deleted first, so the later isDirectory check shows that the call created
		// it.
		File folder = new File(Environment.getDataDirectory(), "data/com.qualetra.internal/files");
		deleteTree(folder);
		assertEquals(new File(folder, "save.dat").getAbsolutePath(),
				lua("return fgextension.filepath.getFilePath('com.qualetra.internal', 'save.dat')"));
		assertTrue(folder.isDirectory());
	}

	@Test
	public void externalStorageWhenInternalIsLowAndExternalMounted() {
		// Registers the data directory as 100 blocks, 10 free and 10 available, so internal
		// storage looks low.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.qualetra.external/files");
		assertEquals(new File(folder, "save.dat").getAbsolutePath(),
				lua("return fgextension.filepath.getFilePath('com.qualetra.external', 'save.dat')"));
		assertTrue(folder.isDirectory());
	}

	@Test
	public void oldAppDataFilesAreCopiedIntoANewFolder() throws Exception {
		// This old folder is a fixed absolute path outside the shadowed data directory; the
		// finally block removes it so that later tests do not see it.
		File oldBundle = new File("/data/data/com.qualetra.fgextension.migrationtest");
		File folder = new File(Environment.getDataDirectory(), "data/com.qualetra.fgextension.migrationtest/files");
		try {
			new File(oldBundle, "app_data").mkdirs();
			Files.writeString(new File(oldBundle, "app_data/old.sav").toPath(), "progress");
			deleteTree(folder);
			lua("return fgextension.filepath.getFilePath('com.qualetra.fgextension.migrationtest', 'old.sav')");
			assertEquals("progress", Files.readString(new File(folder, "old.sav").toPath()));
		} finally {
			deleteTree(oldBundle);
		}
	}

	@Test
	public void nonStringArgumentReturnsNothing() {
		// A table instead of a string as the package name is expected to give zero return values,
		// counted with select('#').
		assertEquals("0", lua("return select('#', fgextension.filepath.getFilePath({}, 'save.dat'))"));
	}

	/**
	 * Deletes children first because File.delete fails on a non-empty directory; listFiles gives
	 * null for a file or a missing path, which ends the recursion, and delete failures are
	 * ignored.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
