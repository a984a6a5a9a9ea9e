/*
 * Maps a LoginResponse to and from XML. The constructor fills childElementBinders with one binder
 * per child tag, keyed by the exact tag string. fromXml creates an empty LoginResponse, checks the
 * root's attributes, then looks each child tag up in that map and lets the binder found there
 * write one field of that shared object. Thirty-five binders store a text value through
 * typeConverter.b, and four hand the whole element to the object context.b returns for a nested
 * class. toXml walks the same fields in the same order the constructor registers them and emits
 * each non-null one under the same tag, so each tag it writes is one fromXml maps back to the same
 * field.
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

/**
 * Instances keep no per-parse state: the binder map and converter are fixed once the constructor
 * ends, and each fromXml call creates its own LoginResponse. One adapter can therefore serve
 * repeated parses, provided nothing puts into childElementBinders afterwards.
 */
public class LoginResponse$$TypeAdapter implements d_2<LoginResponse> {
    /**
     * Keys are exact, case-sensitive tag names, and a lookup miss sends the child to the
     * unknown-tag branch of fromXml. The map is filled only in the constructor and read only by
     * fromXml; toXml does not consult it and hard-codes the same tag strings, so the two lists
     * must be kept in step by hand.
     */
    private Map<String, b_2<LoginResponse>> childElementBinders = new HashMap<>();
    /**
     * A single converter instance is shared by every text binder, which calls its b method on
     * read, and by toXml, which calls its a method on write. Nothing here sets it up per field, so
     * all 35 text fields go through the same conversion.
     */
    private e_2 typeConverter = new e_2();

    /**
     * Registers 39 binders, one for each field of LoginResponse. Registration order has no effect
     * on parsing because HashMap lookup ignores it. A second put with a key already present would
     * silently replace the earlier binder, so each tag string must appear once.
     */
    public LoginResponse$$TypeAdapter() {
        // Template followed by every text binder below: deal with the child's attributes, then
        // convert one value and store it. Each binder is a non-static inner class so it can reach
        // typeConverter through LoginResponse$$TypeAdapter.this.
        this.childElementBinders.put("can_start_live_support_chat", new b_2<LoginResponse>() {
            // The outer fromXml calls reader.i() before this method and reader.k() after it. The
            // binder therefore handles only what lies between those calls, and adding either call
            // here would make it run twice.
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                // The outer try spans both the attribute loop and the conversion. An IOException
                // from either reaches the catch of Throwable and leaves through sneakyRethrow,
                // because this override declares no checked exceptions.
                try {
                    // Applies the same attribute rule to the child that fromXml applies to the
                    // root: each name reader.t() yields either causes a throw or is handled by
                    // reader.G(), and none is ever stored. Example: <techid foo="1"> fails when
                    // context.a() is true, and is parsed without keeping foo when it is false.
                    while(reader.n()) {
                        String attributeName = reader.t();
                        // Names beginning with xmlns are exempt even when context.a() is true, so
                        // namespace declarations such as xmlns:x never raise this error. The path
                        // in the message comes from reader.m().
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        // Reached for every attribute that did not throw, xmlns ones included, so
                        // reader.G() runs once per attribute before the loop asks reader.n()
                        // again.
                        reader.G();
                    }

                    // The inner try sorts failures: f passes up untouched, while any other
                    // Exception from reader.y() or the converter is wrapped in an IOException that
                    // keeps the original as its cause.
                    try {
                        // This branch never runs. It only puts a throw of type f inside the try,
                        // which under Java's rules keeps the catch of f below valid even if
                        // nothing else in the block is declared to throw f.
                        if(false) {
                            throw (f) null;
                        }
                        // The value reader.y() returns goes through typeConverter.b and replaces
                        // the field's default. If a second <can_start_live_support_chat> element
                        // appears, it simply overwrites the first, so the last one wins.
                        object.canStartLiveSupportChat = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            // Throws its argument cast to T. The cast is erased at run time, so the original
            // Throwable leaves unchanged, and because T is inferred as an unchecked type at the
            // call site, the caller needs no throws clause. It never returns; the declared
            // RuntimeException result lets callers write throw sneakyRethrow(...) so flow analysis
            // sees the path end.
            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                // This cast cannot fail: under erasure it becomes a cast to Throwable, which every
                // argument already is.
                throw (T) t;
            }
        });
        // The key "techid" is all lower case while the field is techID. HashMap lookup is
        // case-sensitive, so <TechID> or <techID> would miss this binder and take the unknown-tag
        // path in fromXml.
        this.childElementBinders.put("techid", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.techID = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // The key tc_tier fills tcTier. The body matches the binder above except for the target
        // field, so adding a new text field needs both a put here and a matching block in toXml.
        this.childElementBinders.put("tc_tier", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.tcTier = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // Tag and field share the spelling pubnubhost. As with every text binder, leaving the
        // element out of the XML keeps the empty-string default that LoginResponse assigns.
        this.childElementBinders.put("pubnubhost", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.pubnubhost = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // history_url fills historyUrl. The value is stored as a String exactly as typeConverter.b
        // returns it; this adapter does no URL parsing or validation.
        this.childElementBinders.put("history_url", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.historyUrl = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // loginkey fills loginKey. As with all text binders, an attribute on this element makes
        // the whole parse fail when context.a() is true, not just this field.
        this.childElementBinders.put("loginkey", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.loginKey = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // channel fills channel with whatever typeConverter.b makes of reader.y(). Nothing here
        // checks for empty or repeated input.
        this.childElementBinders.put("channel", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.channel = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // support_chat_status fills supportChatStatus. This tag, supportpower_chat_status and
        // intraweb_chat_status are separate keys, so each writes only its own field.
        this.childElementBinders.put("support_chat_status", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.supportChatStatus = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // allow_edit_computer_details fills allowEditComputerDetails. The field is a String, so a
        // value such as "1" or "true" is kept as text and no boolean reading happens here.
        this.childElementBinders.put("allow_edit_computer_details", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.allowEditComputerDetails = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // deferred_support_tickets_url fills deferredSupportTicketsUrl. The underscores map to
        // camel case only through this explicit key, not by any naming rule, so renaming the Java
        // field needs no change to the key but renaming the tag does.
        this.childElementBinders.put("deferred_support_tickets_url", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.deferredSupportTicketsUrl = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // msg_subscription_key fills msgSubscriptionKey in the same way as every other text field;
        // the adapter itself applies no length or format check.
        this.childElementBinders.put("msg_subscription_key", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.msgSubscriptionKey = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // supportpower_chat_status fills supportpowerChatStatus. The key has no underscore between
        // supportpower and chat, so <support_power_chat_status> would not match it.
        this.childElementBinders.put("supportpower_chat_status", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.supportpowerChatStatus = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // admin_area_link fills adminAreaLink using the shared text pattern, including the
        // attribute rule and the wrapping of converter failures.
        this.childElementBinders.put("admin_area_link", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.adminAreaLink = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // This is one of four nested binders. It skips the attribute loop and typeConverter and
        // leaves the whole element, attributes included, to the object context.b returns for
        // CustomError.class. The result replaces the default CustomError instance, so after a
        // <customerror> element the field no longer refers to the object LoginResponse created.
        this.childElementBinders.put("customerror", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) throws IOException {
                // Any IOException from the nested fromXml propagates directly, because this
                // override declares throws IOException rather than using sneakyRethrow.
                object.customError = (CustomError)context.b(CustomError.class).fromXml(reader, context);
            }
        });
        // intraweb_chat_status fills intrawebChatStatus. A different tag further down,
        // has_intraweb_chat, fills hasIntrawebChat.
        this.childElementBinders.put("intraweb_chat_status", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.intrawebChatStatus = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // techname fills techName using the shared text pattern. Like techid, it is matched only
        // in this exact lower-case form.
        this.childElementBinders.put("techname", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.techName = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // Nested binder for onlinetechlimitreached. The whole element goes to the object context.b
        // returns for OnlineTechLimitReached.class, and its result is stored in
        // onlineTechLimitReached, replacing the default instance.
        this.childElementBinders.put("onlinetechlimitreached", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) throws IOException {
                object.onlineTechLimitReached = (OnlineTechLimitReached)context.b(OnlineTechLimitReached.class).fromXml(reader, context);
            }
        });
        // ntickets fills ntickets. Although the name suggests a count, the value is kept as a
        // String, and no range or number check is made here.
        this.childElementBinders.put("ntickets", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.ntickets = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // has_supportpower fills has_supportpower, the only field that keeps its tag's underscore;
        // code elsewhere must use that exact field name.
        this.childElementBinders.put("has_supportpower", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.has_supportpower = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // techmessagechannel fills techmessagechannel. It is separate from the channel field that
        // the channel binder above fills.
        this.childElementBinders.put("techmessagechannel", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.techmessagechannel = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // secondstoexpire fills secondstoexpire as text. A value shown as 300 is stored as the
        // String "300"; nothing here turns it into a number or rejects a negative or malformed
        // one.
        this.childElementBinders.put("secondstoexpire", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.secondstoexpire = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // twofactorauthenticationreq fills twoFactorAuthenticationReq using the shared text
        // pattern; the tag has no underscores, unlike many others.
        this.childElementBinders.put("twofactorauthenticationreq", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.twoFactorAuthenticationReq = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // Nested binder for custom_login_form. The object context.b returns for
        // CustomLoginForm.class reads the whole element, so this binder does no attribute check of
        // its own.
        this.childElementBinders.put("custom_login_form", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) throws IOException {
                object.customLoginForm = (CustomLoginForm)context.b(CustomLoginForm.class).fromXml(reader, context);
            }
        });
        // cancel2faurl fills cancel2faurl; the tag and the field share the spelling.
        this.childElementBinders.put("cancel2faurl", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.cancel2faurl = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // network_status_url fills networkStatusUrl using the shared text pattern.
        this.childElementBinders.put("network_status_url", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.networkStatusUrl = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // payment_history_url fills paymentHistoryUrl. It is distinct from history_url, which
        // fills historyUrl; the two keys never collide.
        this.childElementBinders.put("payment_history_url", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.paymentHistoryUrl = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // alert_tech_on_payment_confirmed fills alertTechOnPaymentConfirmed. This tag and the next
        // two alert tags are independent keys, so any subset of them may appear.
        this.childElementBinders.put("alert_tech_on_payment_confirmed", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.alertTechOnPaymentConfirmed = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // alert_hc_on_payment_confirmed fills alertHcOnPaymentConfirmed using the shared text
        // pattern.
        this.childElementBinders.put("alert_hc_on_payment_confirmed", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.alertHcOnPaymentConfirmed = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // alert_extra_email_on_payment_confirmed fills alertExtraEmailOnPaymentConfirmed; it is
        // the longest key in the map.
        this.childElementBinders.put("alert_extra_email_on_payment_confirmed", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.alertExtraEmailOnPaymentConfirmed = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // tech_email fills techEmail; the hc_email binder further below fills hcEmail.
        this.childElementBinders.put("tech_email", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.techEmail = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // Nested binder for tech_permissions. It stores what the object context.b returns for
        // TechPermissions.class in techPermissions; if the element is absent, the default
        // TechPermissions instance stays in place.
        this.childElementBinders.put("tech_permissions", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) throws IOException {
                object.techPermissions = (TechPermissions)context.b(TechPermissions.class).fromXml(reader, context);
            }
        });
        // changepasswdurl fills changepasswdurl; tag and field share the spelling.
        this.childElementBinders.put("changepasswdurl", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.changepasswdurl = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // keepalivetimer fills keepAliveTimer as text. This adapter does not parse it as a
        // duration or a number.
        this.childElementBinders.put("keepalivetimer", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.keepAliveTimer = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // hc_email fills hcEmail using the shared text pattern.
        this.childElementBinders.put("hc_email", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.hcEmail = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // ticket_inbox_url fills ticketInboxUrl using the shared text pattern.
        this.childElementBinders.put("ticket_inbox_url", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.ticketInboxUrl = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // has_intraweb_chat fills hasIntrawebChat, separate from intraweb_chat_status.
        this.childElementBinders.put("has_intraweb_chat", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.hasIntrawebChat = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // is_enduser fills isEndUser. Note that the tag has no underscore between end and user.
        this.childElementBinders.put("is_enduser", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.isEndUser = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // retcode fills retcode. The adapter does not inspect the value, so an XML reply with any
        // retcode still yields a LoginResponse, and judging the code is left to whoever reads the
        // field.
        this.childElementBinders.put("retcode", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.retcode = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // currencies fills currencies with one String. It is the last binder registered, matching
        // the last block toXml writes.
        this.childElementBinders.put("currencies", new b_2<LoginResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, LoginResponse object) {
                try {
                    while(reader.n()) {
                        String attributeName = reader.t();
                        if(context.a() && !attributeName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute \'" + attributeName + "\' at path " + reader.m());
                        }

                        reader.G();
                    }

                    try {
                        if(false) {
                            throw (f) null;
                        }
                        object.currencies = LoginResponse$$TypeAdapter.this.typeConverter.b(reader.y());
                    } catch (f error) {
                        throw error;
                    } catch (Exception exception) {
                        throw new IOException(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
    }

    /**
     * Builds one LoginResponse from the element the reader is on. It first deals with the root's
     * attributes, then loops over what follows. Each child tag goes to its binder, and unknown
     * tags and other content are skipped or rejected according to context.a(). The method returns
     * once reader.o() and reader.p() are both false. Fields with no matching element keep the
     * defaults from LoginResponse.
     */
    @Override
    public LoginResponse fromXml(j reader, b.b.a.b_2 context) throws IOException {
        // Starting from the no-argument constructor means every field begins at its default, an
        // empty string or a fresh nested object. A reply with few elements therefore leaves no
        // null fields, unless a converter or a nested fromXml returns null.
        LoginResponse object = new LoginResponse();

        // LoginResponse has no fields mapped to attributes, so each root attribute other than
        // xmlns ones either throws or, when context.a() is false, is handled by reader.G() and not
        // kept. This message names exceptionOnUnreadXml(false) as the way to turn the error off.
        while(reader.n()) {
            String attributeName = reader.t();
            if(context.a() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }

            reader.G();
        }

        // The loop ends only by the return or by the break into the text-content error. Each pass
        // handles one item: a child element when reader.o() is true, otherwise the case tested by
        // reader.p(), which the final message calls text content.
        while(true) {
            if(reader.o()) {
                // reader.i() runs before the tag name is taken from reader.v(). On the matched
                // path reader.k() follows the binder; on the unmatched, non-throwing path
                // reader.I() is called instead.
                reader.i();
                String elementName = reader.v();
                // Example: for <techid>, get("techid") returns the binder that fills techID; for
                // <foo>, it returns null and control falls through to the unknown-tag handling.
                b_2<LoginResponse> childElementBinder = this.childElementBinders.get(elementName);
                if(childElementBinder != null) {
                    childElementBinder.fromXml(reader, context, object);
                    // Called here rather than inside each binder, so text and nested binders share
                    // this one step after they return.
                    reader.k();
                    continue;
                }

                // An unmatched tag throws only when context.a() is true. Otherwise reader.I()
                // handles it and the loop goes on, so unknown tags do not stop parsing but are
                // lost if the object is later written back out.
                if(context.a()) {
                    throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.m() + "\' to java class. Have you annotated such a field in your java class to map this xml" + " attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }

                reader.I();
                continue;
            }

            // When reader.p() is also false, nothing further is handled and the filled object is
            // returned; this is the only normal exit.
            if(!reader.p()) {
                return object;
            }

            // When context.a() is true, leaving the loop leads straight to the text-content
            // IOException, since LoginResponse has no field for such content.
            if(context.a()) {
                break;
            }

            // When context.a() is false, reader.J() handles the item and the loop tests reader.o()
            // again.
            reader.J();
        }

        // Reached only through the break, so this throw happens only when context.a() is true; the
        // path in the message comes from reader.m().
        throw new IOException("Could not map the xml element\'s text content at path \'" + reader.m() + " to java class. Have you annotated such a field " + "in your java class to map the xml element\'s text content? Otherwise you can turn this " + "error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
    }

    /**
     * Writes object under elementName, or under loginResponse when elementName is null, followed
     * by each non-null field in a fixed order matching the constructor's registration order. A
     * null object writes nothing. Nested objects are written by the object context.b returns for
     * their class, with the child tag passed as their elementName.
     */
    @Override
    public void toXml(l writer, b.b.a.b_2 context, LoginResponse object, String elementName) {
        // All writer calls sit in one try, so any IOException, including those wrapped below,
        // leaves through sneakyRethrow even though this override declares no checked exceptions.
        try {
            if(object != null) {
                // The default name loginResponse is camel case, unlike the lower-case child tags.
                // Nested writers always receive an explicit name from this method, so their own
                // default names are never used here.
                if(elementName == null) {
                    writer.j("loginResponse");
                } else {
                    writer.j(elementName);
                }

                // Reused for every text field below; it holds a field's value only between its
                // null check and the converter call.
                String attributeValue;
                // Fields start as empty strings, so in a fresh LoginResponse this test passes for
                // every text field and each tag is written; only fields set to null are left out
                // entirely.
                if(object.canStartLiveSupportChat != null) {
                    writer.j("can_start_live_support_chat");
                    attributeValue = object.canStartLiveSupportChat;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            // The value goes through the a method of the same typeConverter whose
                            // b method the read binders use, and then on to writer.r. Failures
                            // follow the same rule as in the binders: f passes through and
                            // anything else is wrapped in IOException.
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    // Each writer.j(tag) is matched by this writer.k() before the next field
                    // starts. Dropping it would shift the pairing for every later field and for
                    // the final writer.k().
                    writer.k();
                }

                // Written under techid, the same lower-case key its read binder uses, even though
                // the field is techID.
                if(object.techID != null) {
                    writer.j("techid");
                    attributeValue = object.techID;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // tcTier is written as tc_tier; if this string changed without the constructor's
                // key, a round trip would lose the value.
                if(object.tcTier != null) {
                    writer.j("tc_tier");
                    attributeValue = object.tcTier;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // pubnubhost is written under its own name, in third place among the text fields.
                if(object.pubnubhost != null) {
                    writer.j("pubnubhost");
                    attributeValue = object.pubnubhost;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // historyUrl is written as history_url, ahead of the separate payment_history_url
                // field further down.
                if(object.historyUrl != null) {
                    writer.j("history_url");
                    attributeValue = object.historyUrl;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // loginKey is written as loginkey; like every field, it is left out only when it
                // is null, not when it is empty.
                if(object.loginKey != null) {
                    writer.j("loginkey");
                    attributeValue = object.loginKey;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // channel is written as channel, separate from techmessagechannel further down.
                if(object.channel != null) {
                    writer.j("channel");
                    attributeValue = object.channel;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // supportChatStatus is written as support_chat_status.
                if(object.supportChatStatus != null) {
                    writer.j("support_chat_status");
                    attributeValue = object.supportChatStatus;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // allowEditComputerDetails is written as allow_edit_computer_details, exactly as
                // stored, with no boolean formatting applied here.
                if(object.allowEditComputerDetails != null) {
                    writer.j("allow_edit_computer_details");
                    attributeValue = object.allowEditComputerDetails;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // deferredSupportTicketsUrl is written as deferred_support_tickets_url.
                if(object.deferredSupportTicketsUrl != null) {
                    writer.j("deferred_support_tickets_url");
                    attributeValue = object.deferredSupportTicketsUrl;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // msgSubscriptionKey is written as msg_subscription_key.
                if(object.msgSubscriptionKey != null) {
                    writer.j("msg_subscription_key");
                    attributeValue = object.msgSubscriptionKey;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // supportpowerChatStatus is written as supportpower_chat_status, with no
                // underscore inside supportpower.
                if(object.supportpowerChatStatus != null) {
                    writer.j("supportpower_chat_status");
                    attributeValue = object.supportpowerChatStatus;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // adminAreaLink is written as admin_area_link, the last text field before the
                // first nested one.
                if(object.adminAreaLink != null) {
                    writer.j("admin_area_link");
                    attributeValue = object.adminAreaLink;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // Nested field: there is no writer.j or writer.k here, because the nested toXml
                // receives customerror as its elementName and uses it for its own element, just as
                // this method uses elementName for loginResponse. A default CustomError is
                // non-null, so it is always written unless set to null.
                if(object.customError != null) {
                    context.b(CustomError.class).toXml(writer, context, object.customError, "customerror");
                }

                // intrawebChatStatus is written as intraweb_chat_status.
                if(object.intrawebChatStatus != null) {
                    writer.j("intraweb_chat_status");
                    attributeValue = object.intrawebChatStatus;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // techName is written as techname.
                if(object.techName != null) {
                    writer.j("techname");
                    attributeValue = object.techName;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // Nested field written by the object context.b returns for
                // OnlineTechLimitReached.class, under onlinetechlimitreached.
                if(object.onlineTechLimitReached != null) {
                    context.b(OnlineTechLimitReached.class).toXml(writer, context, object.onlineTechLimitReached, "onlinetechlimitreached");
                }

                // ntickets is written as text under its own name.
                if(object.ntickets != null) {
                    writer.j("ntickets");
                    attributeValue = object.ntickets;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // has_supportpower is written under the same name as the field.
                if(object.has_supportpower != null) {
                    writer.j("has_supportpower");
                    attributeValue = object.has_supportpower;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // techmessagechannel is written under its own name.
                if(object.techmessagechannel != null) {
                    writer.j("techmessagechannel");
                    attributeValue = object.techmessagechannel;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // secondstoexpire is written as the stored String; no number formatting is applied
                // here.
                if(object.secondstoexpire != null) {
                    writer.j("secondstoexpire");
                    attributeValue = object.secondstoexpire;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // twoFactorAuthenticationReq is written as twofactorauthenticationreq.
                if(object.twoFactorAuthenticationReq != null) {
                    writer.j("twofactorauthenticationreq");
                    attributeValue = object.twoFactorAuthenticationReq;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // Nested field written by the object context.b returns for CustomLoginForm.class,
                // under custom_login_form, with the same pairing rule as customerror.
                if(object.customLoginForm != null) {
                    context.b(CustomLoginForm.class).toXml(writer, context, object.customLoginForm, "custom_login_form");
                }

                // cancel2faurl is written under its own name.
                if(object.cancel2faurl != null) {
                    writer.j("cancel2faurl");
                    attributeValue = object.cancel2faurl;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // networkStatusUrl is written as network_status_url.
                if(object.networkStatusUrl != null) {
                    writer.j("network_status_url");
                    attributeValue = object.networkStatusUrl;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // paymentHistoryUrl is written as payment_history_url.
                if(object.paymentHistoryUrl != null) {
                    writer.j("payment_history_url");
                    attributeValue = object.paymentHistoryUrl;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // alertTechOnPaymentConfirmed is written as alert_tech_on_payment_confirmed; it
                // and the next two alert fields are written independently of one another.
                if(object.alertTechOnPaymentConfirmed != null) {
                    writer.j("alert_tech_on_payment_confirmed");
                    attributeValue = object.alertTechOnPaymentConfirmed;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // alertHcOnPaymentConfirmed is written as alert_hc_on_payment_confirmed.
                if(object.alertHcOnPaymentConfirmed != null) {
                    writer.j("alert_hc_on_payment_confirmed");
                    attributeValue = object.alertHcOnPaymentConfirmed;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // alertExtraEmailOnPaymentConfirmed is written as
                // alert_extra_email_on_payment_confirmed.
                if(object.alertExtraEmailOnPaymentConfirmed != null) {
                    writer.j("alert_extra_email_on_payment_confirmed");
                    attributeValue = object.alertExtraEmailOnPaymentConfirmed;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // techEmail is written as tech_email.
                if(object.techEmail != null) {
                    writer.j("tech_email");
                    attributeValue = object.techEmail;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // Nested field written by the object context.b returns for TechPermissions.class,
                // under tech_permissions.
                if(object.techPermissions != null) {
                    context.b(TechPermissions.class).toXml(writer, context, object.techPermissions, "tech_permissions");
                }

                // changepasswdurl is written under its own name.
                if(object.changepasswdurl != null) {
                    writer.j("changepasswdurl");
                    attributeValue = object.changepasswdurl;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // keepAliveTimer is written as keepalivetimer.
                if(object.keepAliveTimer != null) {
                    writer.j("keepalivetimer");
                    attributeValue = object.keepAliveTimer;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // hcEmail is written as hc_email.
                if(object.hcEmail != null) {
                    writer.j("hc_email");
                    attributeValue = object.hcEmail;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // ticketInboxUrl is written as ticket_inbox_url.
                if(object.ticketInboxUrl != null) {
                    writer.j("ticket_inbox_url");
                    attributeValue = object.ticketInboxUrl;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // hasIntrawebChat is written as has_intraweb_chat.
                if(object.hasIntrawebChat != null) {
                    writer.j("has_intraweb_chat");
                    attributeValue = object.hasIntrawebChat;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // isEndUser is written as is_enduser.
                if(object.isEndUser != null) {
                    writer.j("is_enduser");
                    attributeValue = object.isEndUser;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // retcode is written under its own name, whatever its value.
                if(object.retcode != null) {
                    writer.j("retcode");
                    attributeValue = object.retcode;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // currencies is written last, matching the last key the constructor registers.
                if(object.currencies != null) {
                    writer.j("currencies");
                    attributeValue = object.currencies;
                    if(attributeValue != null) {
                        try {
                            if(false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(attributeValue));
                        } catch (f error) {
                            throw error;
                        } catch (Exception exception) {
                            throw new IOException(exception);
                        }
                    }

                    writer.k();
                }

                // Pairs with the writer.j call for elementName or loginResponse at the top. It
                // runs only inside the non-null branch, so a null object produces neither call.
                writer.k();
            }
        } catch (Throwable thrown) {
            // Rethrows unchanged, so callers see the original IOException or f rather than a
            // wrapper.
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Static form of the helper each binder defines, used only by toXml; it works the same way,
     * relying on erasure of the cast to T.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        throw (T) t;
    }
}
