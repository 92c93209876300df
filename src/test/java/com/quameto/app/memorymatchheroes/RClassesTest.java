/*
 * Compares the R classes on the test classpath with the R.java sources aapt generated under
 * target/r, for both the app and the library package, as maps from "type.name" to id. generated
 * scans each source with one regular expression for class headers and int fields, and committed
 * reads the same pairs by reflection; both build sorted TreeMaps, so a difference shows up in a
 * readable diff.
 */
package com.quameto.app.memorymatchheroes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The ids that aapt gives the resources (written into target/r by the build) are the committed ones. */
public class RClassesTest {

	private static final Pattern TYPE_OR_ID = Pattern.compile(
			"class (\\w+) \\{|int (\\w+)=(0x[0-9a-f]+);");

	private static Map<String, Integer> generated(String pkg) throws IOException {
		String source = new String(Files.readAllBytes(Paths.get("target/r", pkg.replace('.', '/'), "R.java")), "UTF-8");
		Map<String, Integer> ids = new TreeMap<String, Integer>();
		Matcher m = TYPE_OR_ID.matcher(source);
		String type = null;
		// Each field is keyed by the last class header seen before it, so "int title=0x7f0b0002;"
		// after "class string {" becomes string.title.
		while (m.find()) {
			if (m.group(1) != null) {
				type = m.group(1);
			} else {
				// Integer.decode reads the 0x prefix as hexadecimal.
				ids.put(type + "." + m.group(2), Integer.decode(m.group(3)));
			}
		}
		return ids;
	}

	private static Map<String, Integer> committed(Class<?> r) throws IllegalAccessException {
		Map<String, Integer> ids = new TreeMap<String, Integer>();
		// getClasses gives the public nested classes and getFields their public fields, read as
		// statics with null.
		for (Class<?> type : r.getClasses()) {
			for (Field field : type.getFields()) {
				ids.put(type.getSimpleName() + "." + field.getName(), field.getInt(null));
			}
		}
		return ids;
	}

	@Test
	public void aaptGivesTheCommittedIds() throws Exception {
		assertEquals(committed(R.class), generated("com.quameto.app.memorymatchheroes"));
		assertEquals(committed(com.quameto.app.memorymatch.library.R.class),
				generated("com.quameto.app.memorymatch.library"));
	}
}
