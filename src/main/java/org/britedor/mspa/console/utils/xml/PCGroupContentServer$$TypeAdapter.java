/*
 * Maps a PCGroupContentServer to and from an xml element whose children are sixteen text-valued
 * elements, each tied to one String field. The constructor fills childElementBinders once, keyed
 * by tag name, and fromXml looks up each child element there, while toXml writes the fields in its
 * own fixed order, so a new field has to be added in both places. Every value passes through the
 * shared typeConverter: its b method on read and its a method on write. On every reading path,
 * config.a() alone decides whether stray attributes, unknown child elements or loose text are an
 * error or are passed over. Checked exceptions leave the binders and toXml through rethrow without
 * being declared.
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
 * The adapter's own two fields are assigned only at construction and only read after that, so one
 * instance can serve any number of fromXml and toXml calls.
 */
public class PCGroupContentServer$$TypeAdapter implements d_2<PCGroupContentServer> {

  /**
   * Keys are matched as exact strings against the element name taken from the reader, so case and
   * spelling must equal one of the sixteen keys put in the constructor. For example, <uid> finds a
   * binder but <UID> does not and goes to the unknown-element branch of fromXml.
   */
  private Map<String, b_2<PCGroupContentServer>> childElementBinders = new HashMap<String, b_2<PCGroupContentServer>>();

  /**
   * A single converter instance is shared by all sixteen binders and by toXml.
   */
  private e_2 typeConverter = new e_2();

  /**
   * Registers one anonymous binder per tag. The sixteen keys are all distinct, so no put replaces
   * another; putting a key that already exists would quietly replace the earlier binder.
   */
  public  PCGroupContentServer$$TypeAdapter() {
    // Binder for <st>. The loop takes every name from reader.t() while reader.n() is true. When
    // config.a() is true, any name not starting with "xmlns" throws, so <st xmlns:x="u"> passes
    // but <st id="1"> fails; otherwise reader.G() is called for that name. Only after the loop is
    // reader.y() converted and stored.
    childElementBinders.put("st", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            // An f thrown by the converter passes through unchanged; any other Exception is
            // wrapped in an IOException so the cause stays attached.
            object.st = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          // This override declares no checked exceptions, so rethrow throws the IOException or f
          // exactly as caught rather than wrapping it again.
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <cd>, filling cd through the same attribute check and conversion as the <st>
    // binder.
    childElementBinders.put("cd", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.cd = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <de>. A converter failure here aborts the whole fromXml call, because nothing
    // between this binder and the caller catches it.
    childElementBinders.put("de", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.de = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <pr>, filling pr.
    childElementBinders.put("pr", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.pr = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <np>, filling np. The tags np, npp and npayed are separate keys; because lookup
    // is by exact match, none of them is taken for another.
    childElementBinders.put("np", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.np = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <sv>, filling sv.
    childElementBinders.put("sv", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.sv = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <cnr>, filling cnr. This key is distinct from "cn", since lookup never matches
    // prefixes.
    childElementBinders.put("cnr", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.cnr = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <ls>, filling ls.
    childElementBinders.put("ls", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.ls = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <cem>, filling cem.
    childElementBinders.put("cem", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.cem = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <cn>, filling cn.
    childElementBinders.put("cn", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.cn = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Here the tag "n" feeds the field name, so <n>Main</n> stores the converted "Main" in
    // object.name. toXml writes name back under "n", which keeps reading and writing symmetric.
    childElementBinders.put("n", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.name = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <npp>. If <npp> appears twice, each call assigns object.npp again, so the last
    // occurrence wins; the same holds for every tag.
    childElementBinders.put("npp", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.npp = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <sc>, filling sc.
    childElementBinders.put("sc", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.sc = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <uid>, filling uid.
    childElementBinders.put("uid", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.uid = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <npayed>, filling npayed.
    childElementBinders.put("npayed", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.npayed = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    // Binder for <la>, the last key registered and also the last child written by toXml.
    childElementBinders.put("la", new b_2<PCGroupContentServer>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config, PCGroupContentServer object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.la = typeConverter.b(reader.y());
          } catch (f exceptionWrapper) {
            throw exceptionWrapper;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
  }

  /**
   * Builds a fresh object whose constructor sets all sixteen fields to "". A child element missing
   * from the input therefore leaves its field at that default, not null. The attributes of the
   * outer element are handled first, then its content until neither reader.o() nor reader.p() is
   * true. The object is returned only if no exception was thrown.
   */
  @Override
  public PCGroupContentServer fromXml(j reader, b.b.a.b_2 config) throws IOException {
    PCGroupContentServer object = new PCGroupContentServer();
    while (reader.n()) {
      String attributeName = reader.t();
      if (config.a() && !attributeName.startsWith("xmlns")) {
        // The path from reader.m() is put into the message so the offending attribute can be found
        // in the input.
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path "
            + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute?"
            + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.G();
      }
    }
    // Each pass handles one item. reader.o() being true leads to the child-element branch,
    // otherwise reader.p() being true leads to the text branch, and anything else ends the loop.
    // Children can come in any order because each is looked up by name.
    while (true) {
      if (reader.o()) {
        // reader.i() is called before the element name is read with reader.v(), and that name then
        // selects the binder.
        reader.i();
        String elementName = reader.v();
        b_2<PCGroupContentServer> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, object);
          // reader.k() follows only a successful binder call; the unknown-element branch calls
          // reader.I() instead.
          reader.k();
        } else if (config.a()) {
          // With config.a() true, the first unmapped child aborts the read, and the partly filled
          // object is dropped because nothing returns it.
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.m()
              + "' to java class. Have you annotated such a field in your java class to map this xml attribute?"
              + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // With config.a() false, an unknown child goes to reader.I() and the loop goes on, so
          // input with extra tags still yields an object with the known fields set.
          reader.I();
        }
      } else if (reader.p()) {
        // Text placed directly inside the outer element has no field to go to: it throws with
        // config.a() true and goes to reader.J() otherwise.
        if (config.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content?" +
              " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.J();
        }
      } else {
        // Leaving this loop is the only way to reach the return; every error branch exits fromXml
        // by throwing.
        break;
      }
    }
    return object;
  }

  /**
   * Writes one element with up to sixteen children in the fixed order st, cd, de, pr, np, sv, cnr,
   * ls, cem, cn, n, npp, sc, uid, npayed, la. This is the constructor's registration order, though
   * fromXml does not depend on it.
   */
  @Override
  public void toXml(l writer, b.b.a.b_2 config, PCGroupContentServer object, String elementName) {
    try {
      // A null object writes nothing at all, not even an empty element.
      if (object == null) {
        return;
      }

      // A null elementName gives the default tag pCGroupContentServer; a non-null one lets the
      // same object be written under another tag.
      if (elementName == null) {
        writer.j("pCGroupContentServer");
      } else {
        writer.j(elementName);
      }

      {
        // Only null fields are skipped. The empty strings set by the constructor are non-null, so
        // a freshly built object writes all sixteen children.
        if (object.st != null) {
          writer.j("st");
          final String convertedValue_object_st; 
          String originalValue_object_st = object.st; 
          if (originalValue_object_st == null) {
            convertedValue_object_st = null;
          } else {
            try {
              // writer.r receives the converted value, not the raw field. A failure in
              // typeConverter.a is handled as on read: f passes through unchanged and anything
              // else is wrapped in IOException.
              convertedValue_object_st = typeConverter.a(originalValue_object_st);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_st);
          // Each child's writer.k() pairs with its writer.j(tag) call above, so every child is
          // finished before the next one starts.
          writer.k();
        }
      }
      {
        // Second child, cd, handled through the same null check, conversion and j/r/k sequence as
        // st.
        if (object.cd != null) {
          writer.j("cd");
          final String convertedValue_object_cd; 
          String originalValue_object_cd = object.cd; 
          if (originalValue_object_cd == null) {
            convertedValue_object_cd = null;
          } else {
            try {
              convertedValue_object_cd = typeConverter.a(originalValue_object_cd);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_cd);
          writer.k();
        }
      }
      {
        if (object.de != null) {
          writer.j("de");
          final String convertedValue_object_de; 
          String originalValue_object_de = object.de; 
          if (originalValue_object_de == null) {
            convertedValue_object_de = null;
          } else {
            try {
              convertedValue_object_de = typeConverter.a(originalValue_object_de);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_de);
          writer.k();
        }
      }
      {
        // Fourth child, pr.
        if (object.pr != null) {
          writer.j("pr");
          final String convertedValue_object_pr; 
          String originalValue_object_pr = object.pr; 
          if (originalValue_object_pr == null) {
            convertedValue_object_pr = null;
          } else {
            try {
              convertedValue_object_pr = typeConverter.a(originalValue_object_pr);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_pr);
          writer.k();
        }
      }
      {
        if (object.np != null) {
          writer.j("np");
          final String convertedValue_object_np; 
          String originalValue_object_np = object.np; 
          if (originalValue_object_np == null) {
            convertedValue_object_np = null;
          } else {
            try {
              convertedValue_object_np = typeConverter.a(originalValue_object_np);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_np);
          writer.k();
        }
      }
      {
        // Sixth child, sv.
        if (object.sv != null) {
          writer.j("sv");
          final String convertedValue_object_sv; 
          String originalValue_object_sv = object.sv; 
          if (originalValue_object_sv == null) {
            convertedValue_object_sv = null;
          } else {
            try {
              convertedValue_object_sv = typeConverter.a(originalValue_object_sv);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_sv);
          writer.k();
        }
      }
      {
        if (object.cnr != null) {
          writer.j("cnr");
          final String convertedValue_object_cnr; 
          String originalValue_object_cnr = object.cnr; 
          if (originalValue_object_cnr == null) {
            convertedValue_object_cnr = null;
          } else {
            try {
              convertedValue_object_cnr = typeConverter.a(originalValue_object_cnr);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_cnr);
          writer.k();
        }
      }
      {
        // Eighth child, ls.
        if (object.ls != null) {
          writer.j("ls");
          final String convertedValue_object_ls; 
          String originalValue_object_ls = object.ls; 
          if (originalValue_object_ls == null) {
            convertedValue_object_ls = null;
          } else {
            try {
              convertedValue_object_ls = typeConverter.a(originalValue_object_ls);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_ls);
          writer.k();
        }
      }
      {
        if (object.cem != null) {
          writer.j("cem");
          final String convertedValue_object_cem; 
          String originalValue_object_cem = object.cem; 
          if (originalValue_object_cem == null) {
            convertedValue_object_cem = null;
          } else {
            try {
              convertedValue_object_cem = typeConverter.a(originalValue_object_cem);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_cem);
          writer.k();
        }
      }
      {
        // Tenth child, cn, written just before the "n" child for name.
        if (object.cn != null) {
          writer.j("cn");
          final String convertedValue_object_cn; 
          String originalValue_object_cn = object.cn; 
          if (originalValue_object_cn == null) {
            convertedValue_object_cn = null;
          } else {
            try {
              convertedValue_object_cn = typeConverter.a(originalValue_object_cn);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_cn);
          writer.k();
        }
      }
      {
        // The field name is written under tag "n", the same key the reading side uses for it;
        // changing one side without the other breaks round trips.
        if (object.name != null) {
          writer.j("n");
          final String convertedValue_object_name; 
          String originalValue_object_name = object.name; 
          if (originalValue_object_name == null) {
            convertedValue_object_name = null;
          } else {
            try {
              convertedValue_object_name = typeConverter.a(originalValue_object_name);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_name);
          writer.k();
        }
      }
      {
        if (object.npp != null) {
          writer.j("npp");
          final String convertedValue_object_npp; 
          String originalValue_object_npp = object.npp; 
          if (originalValue_object_npp == null) {
            convertedValue_object_npp = null;
          } else {
            try {
              convertedValue_object_npp = typeConverter.a(originalValue_object_npp);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_npp);
          writer.k();
        }
      }
      {
        // Thirteenth child, sc.
        if (object.sc != null) {
          writer.j("sc");
          final String convertedValue_object_sc; 
          String originalValue_object_sc = object.sc; 
          if (originalValue_object_sc == null) {
            convertedValue_object_sc = null;
          } else {
            try {
              convertedValue_object_sc = typeConverter.a(originalValue_object_sc);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_sc);
          writer.k();
        }
      }
      {
        if (object.uid != null) {
          writer.j("uid");
          final String convertedValue_object_uid; 
          String originalValue_object_uid = object.uid; 
          if (originalValue_object_uid == null) {
            convertedValue_object_uid = null;
          } else {
            try {
              convertedValue_object_uid = typeConverter.a(originalValue_object_uid);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_uid);
          writer.k();
        }
      }
      {
        // Fifteenth child, npayed.
        if (object.npayed != null) {
          writer.j("npayed");
          final String convertedValue_object_npayed; 
          String originalValue_object_npayed = object.npayed; 
          if (originalValue_object_npayed == null) {
            convertedValue_object_npayed = null;
          } else {
            try {
              convertedValue_object_npayed = typeConverter.a(originalValue_object_npayed);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_npayed);
          writer.k();
        }
      }
      {
        // Last child, la. An exception in any earlier block leaves the later children unwritten.
        if (object.la != null) {
          writer.j("la");
          final String convertedValue_object_la; 
          String originalValue_object_la = object.la; 
          if (originalValue_object_la == null) {
            convertedValue_object_la = null;
          } else {
            try {
              convertedValue_object_la = typeConverter.a(originalValue_object_la);
            } catch (f exceptionWrapper) {
              throw exceptionWrapper;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.r(convertedValue_object_la);
          writer.k();
        }
      }
      // This final writer.k() pairs with the writer.j call for the outer element and runs only
      // after all sixteen field blocks.
      writer.k();
    } catch (Throwable undeclared) {
      // Wrapped converter failures and anything thrown by the writer leave toXml unchanged through
      // rethrow, even though its signature declares no checked exceptions.
      throw rethrow(undeclared);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because of erasure, the cast to T is not checked at run time, so the original throwable is
    // thrown as is. The RuntimeException return type only lets callers write throw rethrow(...),
    // so the compiler treats that path as ending there.
    throw (T) thrown;
  }
}
