/*
 * Converts a ConnectToPCResponseRequest to and from XML in which each of its twelve String fields
 * travels as the text of one child element. The constructor fills childElementBinders with one
 * binder per lowercase tag name. fromXml creates a default object, applies the strict-mode
 * attribute check to the outer element, then looks up each child tag name in the map and lets that
 * binder store the converted text. toXml goes through the same twelve fields in a fixed order and
 * writes each non-null one under its tag name. Both directions share one typeConverter, and
 * checked exceptions leave through rethrow, so the overriding methods declare no throws clause.
 */
package org.britedor.mspa.console.utils.xml;

import b.b.a.f;
import b.b.a.j;
import b.b.a.l;
import b.b.a.m.a.e_2;
import b.b.a.n.b_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Raw and unchecked warnings are suppressed for the whole adapter, which covers the unchecked cast
 * inside rethrow and the generic binder instances.
 */
@SuppressWarnings({
                   "rawtypes", "unchecked"
                  })
public class ConnectToPCResponseRequest$$TypeAdapter implements d_2<ConnectToPCResponseRequest> {
	// Maps each lowercase child tag name to the binder that fills the matching field. It is filled
	// once in the constructor and afterwards only read by fromXml, so a tag with no entry here is
	// treated as unknown.
	private Map<String, b_2<ConnectToPCResponseRequest>> childElementBinders;

	// One converter instance, created per adapter and shared by all twelve binders and by toXml: b
	// is used on the way in and a on the way out.
	private e_2 typeConverter;

	// Registers exactly twelve binders, one per field of ConnectToPCResponseRequest. Adding a
	// field needs a new entry here and a matching branch in toXml, or the field is dropped in one
	// direction.
	public ConnectToPCResponseRequest$$TypeAdapter() {
		childElementBinders = new HashMap<String, b_2<ConnectToPCResponseRequest>>();

		typeConverter = new e_2();

		// Every binder below follows this one's pattern: check the child's attribute names,
		// convert its text, store it in one field. Only the key and the target field differ.
		childElementBinders.put("customernumber", new b_2<ConnectToPCResponseRequest>() {
			// An override cannot add a checked exception to the method it overrides, so
			// IOExceptions raised here escape through the catch-all rethrow at the end instead of
			// a throws clause.
			@Override public void fromXml(j reader, b.b.a.b_2 options, ConnectToPCResponseRequest connectToPCResponseRequestObject) {
				try {
					// Each pass takes the next name from reader.t(); the loop ends when reader.n()
					// returns false, so an element with no attributes skips it entirely.
					while (reader.n()) {
						String VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE = reader.t();

						// In strict mode unread attributes are an error.
						if (options.a() && !VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE.startsWith("xmlns")) {
							// Namespace declarations are exempt from the strict check, so a name
							// such as "xmlns" or "xmlns:a" never reaches this throw; any other
							// name does when options.a() is true.
							throw new IOException("Unread attribute '" + VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE + "' at path "
									+ reader.m());
						}

						// Reached only when the strict check passed or is off, so in lenient mode
						// every non-xmlns name is handed to reader.G() and otherwise ignored.
						reader.G();
					}

					try {

						// The text from reader.y() goes through the shared converter before it is
						// stored; any failure there is handled by the two catch clauses below.
						String value = typeConverter.b(reader.y());

						// A later <customernumber> element overwrites the value from an earlier
						// one, so with duplicates the last occurrence wins.
						connectToPCResponseRequestObject.customerNumber = (String) value;
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						// Any other failure is wrapped so callers see an IOException carrying the
						// original as its cause.
						throw new IOException(e);
					}

				} catch (Throwable VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE) {
					// Passes every Throwable on unchanged, including checked IOExceptions, which
					// this override could not otherwise throw.
					throw rethrow(VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE);
				}
			}
		});

		// Same steps as customernumber, storing into creationDate.
		childElementBinders.put("creationdate", new b_2<ConnectToPCResponseRequest>() {
			@Override public void fromXml(j reader, b.b.a.b_2 options, ConnectToPCResponseRequest connectToPCResponseRequestObject) {
				try {
					while (reader.n()) {
						String VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE = reader.t();

						// In strict mode unread attributes are an error.
						if (options.a() && !VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE + "' at path "
									+ reader.m());
						}

						reader.G();
					}

					try {

						String value = typeConverter.b(reader.y());

						connectToPCResponseRequestObject.creationDate = (String) value;
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}

				} catch (Throwable VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE) {
					throw rethrow(VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE);
				}
			}
		});

		// Same steps, storing into customerEmail.
		childElementBinders.put("customeremail", new b_2<ConnectToPCResponseRequest>() {
			@Override public void fromXml(j reader, b.b.a.b_2 options, ConnectToPCResponseRequest connectToPCResponseRequestObject) {
				try {
					while (reader.n()) {
						String VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE = reader.t();

						// In strict mode unread attributes are an error.
						if (options.a() && !VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE + "' at path "
									+ reader.m());
						}

						reader.G();
					}

					try {

						String value = typeConverter.b(reader.y());

						connectToPCResponseRequestObject.customerEmail = (String) value;
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}

				} catch (Throwable VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE) {
					throw rethrow(VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE);
				}
			}
		});

		// Same steps, storing into computerDomain.
		childElementBinders.put("computerdomain", new b_2<ConnectToPCResponseRequest>() {
			@Override public void fromXml(j reader, b.b.a.b_2 options, ConnectToPCResponseRequest connectToPCResponseRequestObject) {
				try {
					while (reader.n()) {
						String VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE = reader.t();

						// In strict mode unread attributes are an error.
						if (options.a() && !VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE + "' at path "
									+ reader.m());
						}

						reader.G();
					}

					try {

						String value = typeConverter.b(reader.y());

						connectToPCResponseRequestObject.computerDomain = (String) value;
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}

				} catch (Throwable VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE) {
					throw rethrow(VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE);
				}
			}
		});

		// Same steps, storing into requestKey.
		childElementBinders.put("requestkey", new b_2<ConnectToPCResponseRequest>() {
			@Override public void fromXml(j reader, b.b.a.b_2 options, ConnectToPCResponseRequest connectToPCResponseRequestObject) {
				try {
					while (reader.n()) {
						String VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE = reader.t();

						// In strict mode unread attributes are an error.
						if (options.a() && !VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE + "' at path "
									+ reader.m());
						}

						reader.G();
					}

					try {

						String value = typeConverter.b(reader.y());

						connectToPCResponseRequestObject.requestKey = (String) value;
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}

				} catch (Throwable VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE) {
					throw rethrow(VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE);
				}
			}
		});

		// Same steps, storing into computerName.
		childElementBinders.put("computername", new b_2<ConnectToPCResponseRequest>() {
			@Override public void fromXml(j reader, b.b.a.b_2 options, ConnectToPCResponseRequest connectToPCResponseRequestObject) {
				try {
					while (reader.n()) {
						String VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE = reader.t();

						// In strict mode unread attributes are an error.
						if (options.a() && !VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE + "' at path "
									+ reader.m());
						}

						reader.G();
					}

					try {

						String value = typeConverter.b(reader.y());

						connectToPCResponseRequestObject.computerName = (String) value;
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}

				} catch (Throwable VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE) {
					throw rethrow(VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE);
				}
			}
		});

		// Same steps, storing into requestState.
		childElementBinders.put("requeststate", new b_2<ConnectToPCResponseRequest>() {
			@Override public void fromXml(j reader, b.b.a.b_2 options, ConnectToPCResponseRequest connectToPCResponseRequestObject) {
				try {
					while (reader.n()) {
						String VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE = reader.t();

						// In strict mode unread attributes are an error.
						if (options.a() && !VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE + "' at path "
									+ reader.m());
						}

						reader.G();
					}

					try {

						String value = typeConverter.b(reader.y());

						connectToPCResponseRequestObject.requestState = (String) value;
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}

				} catch (Throwable VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE) {
					throw rethrow(VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE);
				}
			}
		});

		// Same steps, storing into id.
		childElementBinders.put("id", new b_2<ConnectToPCResponseRequest>() {
			@Override public void fromXml(j reader, b.b.a.b_2 options, ConnectToPCResponseRequest connectToPCResponseRequestObject) {
				try {
					while (reader.n()) {
						String VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE = reader.t();

						// In strict mode unread attributes are an error.
						if (options.a() && !VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE + "' at path "
									+ reader.m());
						}

						reader.G();
					}

					try {

						String value = typeConverter.b(reader.y());

						connectToPCResponseRequestObject.id = (String) value;
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}

				} catch (Throwable VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE) {
					throw rethrow(VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE);
				}
			}
		});

		// Same steps, storing into requestDescription.
		childElementBinders.put("requestdescription", new b_2<ConnectToPCResponseRequest>() {
			@Override public void fromXml(j reader, b.b.a.b_2 options, ConnectToPCResponseRequest connectToPCResponseRequestObject) {
				try {
					while (reader.n()) {
						String VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE = reader.t();

						// In strict mode unread attributes are an error.
						if (options.a() && !VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE + "' at path "
									+ reader.m());
						}

						reader.G();
					}

					try {

						String value = typeConverter.b(reader.y());

						connectToPCResponseRequestObject.requestDescription = (String) value;
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}

				} catch (Throwable VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE) {
					throw rethrow(VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE);
				}
			}
		});

		// Same steps, storing into waitingTime; the value is kept as a String like every other
		// field.
		childElementBinders.put("waitingtime", new b_2<ConnectToPCResponseRequest>() {
			@Override public void fromXml(j reader, b.b.a.b_2 options, ConnectToPCResponseRequest connectToPCResponseRequestObject) {
				try {
					while (reader.n()) {
						String VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE = reader.t();

						// In strict mode unread attributes are an error.
						if (options.a() && !VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE + "' at path "
									+ reader.m());
						}

						reader.G();
					}

					try {

						String value = typeConverter.b(reader.y());

						connectToPCResponseRequestObject.waitingTime = (String) value;
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}

				} catch (Throwable VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE) {
					throw rethrow(VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE);
				}
			}
		});

		// Same steps, storing into customerName.
		childElementBinders.put("customername", new b_2<ConnectToPCResponseRequest>() {
			@Override public void fromXml(j reader, b.b.a.b_2 options, ConnectToPCResponseRequest connectToPCResponseRequestObject) {
				try {
					while (reader.n()) {
						String VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE = reader.t();

						// In strict mode unread attributes are an error.
						if (options.a() && !VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE + "' at path "
									+ reader.m());
						}

						reader.G();
					}

					try {

						String value = typeConverter.b(reader.y());

						connectToPCResponseRequestObject.customerName = (String) value;
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}

				} catch (Throwable VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE) {
					throw rethrow(VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE);
				}
			}
		});

		// The twelfth and last binder; its key is all lowercase while the field it fills is
		// serverID.
		childElementBinders.put("serverid", new b_2<ConnectToPCResponseRequest>() {
			@Override public void fromXml(j reader, b.b.a.b_2 options, ConnectToPCResponseRequest connectToPCResponseRequestObject) {
				try {
					while (reader.n()) {
						String VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE = reader.t();

						// In strict mode unread attributes are an error.
						if (options.a() && !VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE + "' at path "
									+ reader.m());
						}

						reader.G();
					}

					try {

						String value = typeConverter.b(reader.y());

						connectToPCResponseRequestObject.serverID = (String) value;
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}

				} catch (Throwable VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE) {
					throw rethrow(VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE);
				}
			}
		});
	}

	// Builds one object from the element the reader is positioned on. Fields whose child element
	// never appears keep the empty-string defaults set by ConnectToPCResponseRequest.
	@Override public ConnectToPCResponseRequest fromXml(j reader, b.b.a.b_2 options) throws IOException {
		ConnectToPCResponseRequest connectToPCResponseRequestObject = new ConnectToPCResponseRequest();

		while (reader.n()) {
			String VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE = reader.t();

			// In strict mode unread attributes are an error.
			if (options.a() && !VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE.startsWith("xmlns")) {
				// Same rule as in the binders, but for the outer element's own attributes, and
				// with a longer message that names the builder option which turns strict mode off.
				throw new IOException("Could not map the xml attribute with the name '" + VERYLONGVARIABLENAMEBECAUSEANYTHINGSHORTERCOULDCOLLIDEWITHUSERVARIABLENAMESFORSURE + "' at path "
						+ reader.m()
						+ " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
			}

			reader.G();
		}

		// Runs until the reader reports neither a child element through o() nor text content
		// through p(); the break below is the only exit besides a thrown exception.
		while (true) {

			if (reader.o()) {
				reader.i();

				String xmlElementName = reader.v();

				// The HashMap lookup is exact and case-sensitive: "customernumber" matches, but
				// "customerNumber" gets null and falls to the strict or lenient branch below.
				b_2<ConnectToPCResponseRequest> objectInfoChildElement = childElementBinders.get(xmlElementName);

				if (objectInfoChildElement != null) {
					// The binder fills the shared object in place; after it returns, reader.k() is
					// called, once per matched child.
					objectInfoChildElement.fromXml(reader, options, connectToPCResponseRequestObject);
					reader.k();
				} else if (options.a()) {
					throw new IOException("Could not map the xml element with the tag name <" + xmlElementName + "> at path '" + reader.m()
							+ "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
				} else {
					// In lenient mode an unknown child is passed to reader.I() and the loop moves
					// on to the next sibling.
					reader.I();
				}
			} else if (reader.p()) {
				if (options.a()) {
					throw new IOException("Could not map the xml element's text content at path '" + reader.m()
							+ " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
				} else {
					reader.J();
				}
			} else {
				break;
			}

		}

		// Returned even if no child elements matched; an empty outer element yields an object with
		// all twelve fields still set to "".
		return connectToPCResponseRequestObject;
	}

	// Writes the object under elementName, or under "connectToPCResponseRequest" when it is null.
	// Each call to writer.j is matched by exactly one writer.k, and the last writer.k pairs with
	// the outer one.
	@Override public void toXml(l writer, b.b.a.b_2 options, ConnectToPCResponseRequest connectToPCResponseRequestObject,
			String elementName) {
		try {
			// A null object produces no output at all, not even the outer name.
			if (connectToPCResponseRequestObject == null) {
				return;
			}

			if (elementName == null) {
				writer.j("connectToPCResponseRequest");
			} else {
				writer.j(elementName);
			}

			// Only null fields are skipped. Because the model starts every field as "", a freshly
			// constructed object passes all twelve checks and all twelve tag names are written.
			if (connectToPCResponseRequestObject.customerNumber != null) {
				writer.j("customernumber");

				String value = connectToPCResponseRequestObject.customerNumber;

				if (value != null) {
					try {

						// The shared converter's a turns the field into the text handed to
						// writer.r; f passes through unchanged, other exceptions are wrapped in
						// IOException.
						writer.r(typeConverter.a(value));
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				// Pairs with the writer.j("customernumber") call above; every field branch below
				// ends the same way.
				writer.k();
			}

			// Fields are written in this fixed order, starting with customernumber and ending with
			// serverid, which differs from the declaration order in the model.
			if (connectToPCResponseRequestObject.creationDate != null) {
				writer.j("creationdate");

				String value = connectToPCResponseRequestObject.creationDate;

				if (value != null) {
					try {

						writer.r(typeConverter.a(value));
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				writer.k();
			}

			if (connectToPCResponseRequestObject.customerEmail != null) {
				writer.j("customeremail");

				String value = connectToPCResponseRequestObject.customerEmail;

				if (value != null) {
					try {

						writer.r(typeConverter.a(value));
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				writer.k();
			}

			if (connectToPCResponseRequestObject.computerDomain != null) {
				writer.j("computerdomain");

				String value = connectToPCResponseRequestObject.computerDomain;

				if (value != null) {
					try {

						writer.r(typeConverter.a(value));
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				writer.k();
			}

			// Same pattern as customernumber, for requestKey.
			if (connectToPCResponseRequestObject.requestKey != null) {
				writer.j("requestkey");

				String value = connectToPCResponseRequestObject.requestKey;

				if (value != null) {
					try {

						writer.r(typeConverter.a(value));
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				writer.k();
			}

			if (connectToPCResponseRequestObject.computerName != null) {
				writer.j("computername");

				String value = connectToPCResponseRequestObject.computerName;

				if (value != null) {
					try {

						writer.r(typeConverter.a(value));
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				writer.k();
			}

			if (connectToPCResponseRequestObject.requestState != null) {
				writer.j("requeststate");

				String value = connectToPCResponseRequestObject.requestState;

				if (value != null) {
					try {

						writer.r(typeConverter.a(value));
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				writer.k();
			}

			// Same pattern, for id.
			if (connectToPCResponseRequestObject.id != null) {
				writer.j("id");

				String value = connectToPCResponseRequestObject.id;

				if (value != null) {
					try {

						writer.r(typeConverter.a(value));
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				writer.k();
			}

			if (connectToPCResponseRequestObject.requestDescription != null) {
				writer.j("requestdescription");

				String value = connectToPCResponseRequestObject.requestDescription;

				if (value != null) {
					try {

						writer.r(typeConverter.a(value));
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				writer.k();
			}

			// Same pattern, for waitingTime.
			if (connectToPCResponseRequestObject.waitingTime != null) {
				writer.j("waitingtime");

				String value = connectToPCResponseRequestObject.waitingTime;

				if (value != null) {
					try {

						writer.r(typeConverter.a(value));
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				writer.k();
			}

			if (connectToPCResponseRequestObject.customerName != null) {
				writer.j("customername");

				String value = connectToPCResponseRequestObject.customerName;

				if (value != null) {
					try {

						writer.r(typeConverter.a(value));
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				writer.k();
			}

			// Last field branch; its tag name is all lowercase, as in the binder map, so output
			// written here can be read back by fromXml.
			if (connectToPCResponseRequestObject.serverID != null) {
				writer.j("serverid");

				String value = connectToPCResponseRequestObject.serverID;

				if (value != null) {
					try {

						writer.r(typeConverter.a(value));
					} catch (f e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				writer.k();
			}
			// Pairs with the outer writer.j call that took elementName or the default name.
			writer.k();
		} catch (Throwable e) {
			// As in the binders, checked exceptions from the writer or converter leave through
			// rethrow, because toXml declares no throws clause.
			throw rethrow(e);
		}
	}

	// At each call site T is inferred as an unchecked type, so the compiler accepts throwing any
	// Throwable, checked or not, without a declaration. The cast is erased at runtime, so the
	// original exception object is thrown as is. The RuntimeException return type is never
	// produced; it only lets callers write "throw rethrow(e)" so the compiler sees that the branch
	// ends.
	private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
		@SuppressWarnings("unchecked")
		T t = (T) exception;
		throw t;
	}
}
