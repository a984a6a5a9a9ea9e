/*
 * Reads and writes a PreLoginResponse element whose children are twofactorauthenticationreq,
 * loginAccountOptions, customerror, cancel2faurl and retcode. The constructor registers one binder
 * per child tag. The three text children are read through typeConverter, customerror and each
 * AccountOption are delegated to what context.b returns for their class, and loginAccountOptions
 * gets its own nested map. fromXml walks attributes and then children in any order, while toXml
 * writes the children in a fixed order, with the option list wrapped in a single
 * loginAccountOptions element.
 */
package org.britedor.mspa.console.utils.xml;

import b.b.a.f;
import b.b.a.j;
import b.b.a.l;
import b.b.a.m.a.e_2;
import b.b.a.n.b_2;
import b.b.a.n.c_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sw.viewer.utils.xml.CustomError;

public class PreLoginResponse$$TypeAdapter implements d_2<PreLoginResponse> {

  /**
   * Keyed by the child tag name exactly as it appears in the XML. twofactorauthenticationreq,
   * customerror, cancel2faurl and retcode are all lower case and differ from the Java field names.
   */
  private Map<String, b_2<PreLoginResponse>> childElementBinders = new HashMap<String, b_2<PreLoginResponse>>();

  private e_2 typeConverter = new e_2();

  public PreLoginResponse$$TypeAdapter() {
    childElementBinders.put("twofactorauthenticationreq", new b_2<PreLoginResponse>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, PreLoginResponse object) {
        // Attributes on the text child are consumed first, throwing under context.a() for any name
        // not starting with xmlns. The text from reader.y() is then converted with
        // typeConverter.b. f passes through unwrapped and other failures become IOException, and
        // sneakyThrow then rethrows them unchecked.
        try {
          while (reader.n()) {
            String attribute$named = reader.t();
            if (context.a() && !attribute$named.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attribute$named + "' at path "
                  + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.twoFactorAuthenticationReq = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
    // The loginAccountOptions entry is an anonymous subclass of c_2 built with false. Its
    // initializer fills a childElementBinders map with a single loginAccountOption binder, so each
    // such element inside the wrapper appends one AccountOption to accountOption in document
    // order.
    childElementBinders.put("loginAccountOptions", new c_2<PreLoginResponse>(false) {
      {
        childElementBinders = new HashMap<String, b_2<PreLoginResponse>>();
        childElementBinders.put("loginAccountOption", new b_2<PreLoginResponse>() {
          @Override
          public void fromXml(j reader, b.b.a.b_2 context,
              PreLoginResponse object) throws IOException {
            // Options read from the wrapper accumulate on the same accountOption list, which
            // PreLoginResponse already creates empty.
            if (object.accountOption == null) {
              object.accountOption = new ArrayList<AccountOption>();
            }
            object.accountOption.add(context.b(AccountOption.class).fromXml(reader, context));
          }
        });
      }
    });
    childElementBinders.put("customerror", new b_2<PreLoginResponse>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, PreLoginResponse object) throws IOException {
        // Replaces the default CustomError that PreLoginResponse creates with the parsed one.
        object.customError = context.b(CustomError.class).fromXml(reader, context);
      }
    });
    childElementBinders.put("cancel2faurl", new b_2<PreLoginResponse>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, PreLoginResponse object) {
        try {
          while (reader.n()) {
            String attribute$named = reader.t();
            if (context.a() && !attribute$named.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attribute$named + "' at path "
                  + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            // Read the same way as twofactorauthenticationreq and retcode; each of the three text
            // fields keeps its empty-string default when its tag is absent.
            object.cancel2faurl = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
    childElementBinders.put("retcode", new b_2<PreLoginResponse>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, PreLoginResponse object) {
        try {
          while (reader.n()) {
            String attribute$named = reader.t();
            if (context.a() && !attribute$named.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attribute$named + "' at path "
                  + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.retcode = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
  }

  @Override
  public PreLoginResponse fromXml(j reader, b.b.a.b_2 context) throws IOException {
    // Fields start at their declared defaults (empty strings, a new CustomError and an empty
    // list), so missing children never leave them null.
    PreLoginResponse object = new PreLoginResponse();
    while (reader.n()) {
      String attribute$named = reader.t();
      if (context.a() && !attribute$named.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attribute$named
            + "' at path " + reader.m() + " to java class. Have "
            + "you annotated such a field in your java class to map "
            + "this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.G();
      }
    }
    // Child elements are dispatched by their reader.v() name in whatever order they appear, and
    // reader.k() is called here after each bound child. Unmatched tags or bare text throw when
    // context.a() is true, and otherwise go to reader.I() or reader.J().
    while (true) {
      if (reader.o()) {
        reader.i();
        String name = reader.v();
        b_2<PreLoginResponse> childElementBinder = childElementBinders.get(name);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, context, object);
          reader.k();
        } else if (context.a()) {
          throw new IOException("Could not map the xml element with the tag name <" + name
              + "> at path '" + reader.m() + "' to java class. Have "
              + "you annotated such a field in your java class to map this xml attribute? "
              + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.I();
        }
      } else if (reader.p()) {
        if (context.a()) {
          throw new IOException("Could not map the xml element's text content at path '"
              + reader.m()
              + " to java class. Have "
              + "you annotated such a field in your java class to map the xml element's text content? "
              + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.J();
        }
      } else {
        return object;
      }
    }
  }

  @Override
  public void toXml(l writer, b.b.a.b_2 context, PreLoginResponse object,
      String tagName) {
    try {
      if (object != null) {
        if (tagName == null) {
          writer.j("preLoginResponse");
        } else {
          writer.j(tagName);
        }
        // The string fields default to empty rather than null, so a fresh PreLoginResponse writes
        // all three text children.
        if (object.twoFactorAuthenticationReq != null) {
          writer.j("twofactorauthenticationreq");
          String text = object.twoFactorAuthenticationReq;
          if (text != null) {
            try {
              writer.r(typeConverter.a(text));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        // The wrapper is written even when accountOption is null or empty, which gives an element
        // with no loginAccountOption children. With three options it holds three
        // loginAccountOption elements in list order.
        writer.j("loginAccountOptions");
        List<AccountOption> accountOptions = object.accountOption;
        if (accountOptions != null) {
          int size = accountOptions.size();
          for (int index = 0; index < size; index++) {
            AccountOption value = accountOptions.get(index);
            context.b(AccountOption.class).toXml(writer,
                context, value, "loginAccountOption");
          }
        }
        writer.k();
        // Output order is twofactorauthenticationreq, loginAccountOptions, customerror,
        // cancel2faurl, retcode, independent of the order the children were read in.
        if (object.customError != null) {
          context.b(CustomError.class).toXml(writer, context,
              object.customError, "customerror");
        }
        if (object.cancel2faurl != null) {
          writer.j("cancel2faurl");
          String text = object.cancel2faurl;
          if (text != null) {
            try {
              writer.r(typeConverter.a(text));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (object.retcode != null) {
          writer.j("retcode");
          String text = object.retcode;
          if (text != null) {
            try {
              writer.r(typeConverter.a(text));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        writer.k();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rethrows the given throwable unchanged, without declaring checked exceptions.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
