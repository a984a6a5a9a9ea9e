/*
 * Converts a ConnectToPCResponse to and from XML. fromXml starts from a default-constructed
 * object, handles the root's attributes, then dispatches each child tag through
 * childElementBinders. Request and customerror are delegated to the adapters that context.b
 * returns for their classes, while the four string fields pass their text through the shared
 * typeConverter1. toXml writes every non-null field in one fixed order, using the same tag names
 * the reader expects, so output reads back. Exceptions from the non-throwing methods leave through
 * rethrow$ unchanged.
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

import sw.viewer.utils.xml.CustomError;

public class ConnectToPCResponse$$TypeAdapter implements d_2<ConnectToPCResponse> {

  /**
   * Six entries keyed by exact, lower-case tag names; the input may list children in any order,
   * and a repeated tag overwrites the earlier value.
   */
  private Map<String, b_2<ConnectToPCResponse>> childElementBinders = new HashMap<String, b_2<ConnectToPCResponse>>();

  /**
   * Shared by the secondstoexpire, numberofsessions, retcode and silentlyaccept binders and their
   * writes in toXml.
   */
  private e_2 typeConverter1 = new e_2();

  public ConnectToPCResponse$$TypeAdapter() {
    // The parsed request replaces the default ConnectToPCResponseRequest made by the constructor.
    childElementBinders.put("request", new b_2<ConnectToPCResponse>(){

      @Override
      public void fromXml(j reader, b.b.a.b_2 context, ConnectToPCResponse object) throws IOException {
        object.request = (ConnectToPCResponseRequest) context.b(ConnectToPCResponseRequest.class).fromXml(reader, context);
      }
    });
    // The four string binders differ only in the field they assign: each consumes the element's
    // attributes, then stores typeConverter1.b of its text.
    childElementBinders.put("secondstoexpire", new b_2<ConnectToPCResponse>(){

      @Override
      public void fromXml(j reader, b.b.a.b_2 context, ConnectToPCResponse object) {
        try {
          while(reader.n()) {
            String attributeValue = reader.t();
            // With context.a() true, an attribute such as unit="s" on <secondstoexpire> throws;
            // xmlns-prefixed names are always skipped.
            if (context.a() && !attributeValue.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeValue + "' at path " + reader.m());
            }  else {
              reader.G();
            }
          }
          try {
             object.secondsToExpire = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
             throw new IOException(e);
          }
        } catch (    Throwable exception) {
          throw rethrow$(exception);
        }
      }

      private <T extends Throwable> RuntimeException rethrow$(Throwable exception) throws T {
        throw (T)exception;
      }
    });
    // Tag "customerror" maps here; AddComputerResponse uses "customerrormsg" for the same
    // CustomError type, so the two are not interchangeable.
    childElementBinders.put("customerror", new b_2<ConnectToPCResponse>(){

      @Override
      public void fromXml(j reader, b.b.a.b_2 context, ConnectToPCResponse object) throws IOException {
        object.customError = (CustomError) context.b(CustomError.class).fromXml(reader, context);
      }
    });
    childElementBinders.put("numberofsessions", new b_2<ConnectToPCResponse>(){

      @Override
      public void fromXml(j reader, b.b.a.b_2 context, ConnectToPCResponse object) {
        try {
          while(reader.n()) {
            String attributeValue = reader.t();
            if (context.a() && !attributeValue.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeValue + "' at path " + reader.m());
            }  else {
              reader.G();
            }
          }
          try {
             // An f passes through unchanged; any other failure is wrapped as the cause of an
             // IOException.
             object.numberOfSessions = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
             throw new IOException(e);
          }
        } catch (    Throwable exception) {
          throw rethrow$(exception);
        }
      }

      private <T extends Throwable> RuntimeException rethrow$(Throwable exception) throws T {
        throw (T)exception;
      }
    });
    childElementBinders.put("retcode", new b_2<ConnectToPCResponse>(){

      @Override
      public void fromXml(j reader, b.b.a.b_2 context, ConnectToPCResponse object) {
        try {
          while(reader.n()) {
            String attributeValue = reader.t();
            if (context.a() && !attributeValue.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeValue + "' at path " + reader.m());
            }  else {
              reader.G();
            }
          }
          try {
             object.retcode = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
             throw new IOException(e);
          }
        } catch (    Throwable exception) {
          // Checked exceptions leave through rethrow$ because the method declares none.
          throw rethrow$(exception);
        }
      }

      private <T extends Throwable> RuntimeException rethrow$(Throwable exception) throws T {
        throw (T)exception;
      }
    });
    childElementBinders.put("silentlyaccept", new b_2<ConnectToPCResponse>(){

      @Override
      public void fromXml(j reader, b.b.a.b_2 context, ConnectToPCResponse object) {
        try {
          while(reader.n()) {
            String attributeValue = reader.t();
            if (context.a() && !attributeValue.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeValue + "' at path " + reader.m());
            }  else {
              reader.G();
            }
          }
          try {
             object.silentlyAccept = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
             throw new IOException(e);
          }
        } catch (    Throwable exception) {
          throw rethrow$(exception);
        }
      }

      // The unchecked, erased cast throws the same object unchanged; no value is ever returned.
      private <T extends Throwable> RuntimeException rethrow$(Throwable exception) throws T {
        throw (T)exception;
      }
    });
  }

  @Override
  public ConnectToPCResponse fromXml(j reader, b.b.a.b_2 context) throws IOException {
    // Children absent from the input keep the defaults: the strings stay "" and request and
    // customError stay freshly constructed.
    ConnectToPCResponse object = new ConnectToPCResponse();
    while(reader.n()) {
      String attribute = reader.t();
      if (context.a() && !attribute.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attribute + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }  else {
        reader.G();
      }
    }
    // Each pass handles one child element or one text node; when reader.o() and reader.p() are
    // both false, the loop ends.
    while(true) {
      if (reader.o()) {
        // reader.i() and reader.k() bracket each bound child here, and the binders call neither.
        reader.i();
        String elementName = reader.v();
        b_2<ConnectToPCResponse> elementBinder = childElementBinders.get(elementName);
        if (elementBinder != null) {
          elementBinder.fromXml(reader, context, object);
          reader.k();
        }  else {
          // Unknown tags throw only when context.a() is true; otherwise reader.I() is called and
          // the remaining children are still read.
          if (context.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }  else {
            reader.I();
          }
        }
      } else         if (reader.p()) {
        // The root's own text maps to no field, so it is rejected or passed to reader.J().
        if (context.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }  else {
          reader.J();
        }
      }  else {
        break;
      }
    }
    return object;
  }

  @Override
  public void toXml(l writer, b.b.a.b_2 context, ConnectToPCResponse value, String overrideTagName) {
    try {
      // A null value writes nothing; a null overrideTagName uses "connectToPCResponse".
      if (value != null) {
        if (overrideTagName == null) {
          writer.j("connectToPCResponse");
        }  else {
          writer.j(overrideTagName);
        }
        // Nested objects get their tag name as the override, so a parent adapter does not need to
        // know these names.
        if (value.request != null) {
           context.b(ConnectToPCResponseRequest.class).toXml(writer, context, value.request, "request");
        }
        // Since the defaults are "", a fresh object writes all four string elements, each wrapping
        // typeConverter1.a of the value.
        if (value.secondsToExpire != null) {
          writer.j("secondstoexpire");
          String value$ = value.secondsToExpire;
          if (value$ != null) {
            try {
              writer.r(typeConverter1.a(value$));
            } catch (    f e) {
              throw e;
            } catch (    Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (value.customError != null) {
           context.b(CustomError.class).toXml(writer, context, value.customError, "customerror");
        }
        if (value.numberOfSessions != null) {
          writer.j("numberofsessions");
          String value$ = value.numberOfSessions;
          if (value$ != null) {
            try {
              writer.r(typeConverter1.a(value$));
            } catch (    f e) {
              throw e;
            } catch (    Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (value.retcode != null) {
          writer.j("retcode");
          String value$ = value.retcode;
          if (value$ != null) {
            try {
              writer.r(typeConverter1.a(value$));
            } catch (    f e) {
              throw e;
            } catch (    Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        // Written last, so output order is request, secondstoexpire, customerror,
        // numberofsessions, retcode, silentlyaccept, which need not match the order they were read
        // in.
        if (value.silentlyAccept != null) {
          writer.j("silentlyaccept");
          String value$ = value.silentlyAccept;
          if (value$ != null) {
            try {
              writer.r(typeConverter1.a(value$));
            } catch (    f e) {
              throw e;
            } catch (    Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        // Closes the root; each writer.j above has a matching writer.k.
        writer.k();
      }
    } catch (    Throwable exception) {
      throw rethrow$(exception);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable exception) throws T {
    throw (T)exception;
  }
}
