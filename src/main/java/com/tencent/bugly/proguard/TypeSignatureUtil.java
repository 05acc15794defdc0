/*
 * Builds default Java values from textual type signatures and converts type names between fixed
 * naming forms. splitTopLevel cuts a signature into names, trims each with addTrimmedType and
 * unwrapName, and returns them in reverse order of appearance. parseValue walks that list,
 * creating each piece with createDefault and folding earlier values into lists and maps created
 * later. joinTypes reassembles such a list into one string through simplifyName. The class has no
 * fields, so calls share no state beyond the lists passed between them.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TypeSignatureUtil {
    /**
     * Compares type against a fixed series of names in order and returns the default for the first
     * match. The defaults are a zero-valued boxed number, Boolean.FALSE, an empty string, a new
     * ArrayList or HashMap, a stored string, or type itself; one name is rejected with
     * IllegalArgumentException. Each list and map is created fresh per call, so parseValue can
     * fill it without affecting other results.
     */
    public static Object createDefault(String type) throws nd {
        if (type.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return Integer.valueOf(0);
        }
        if (type.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return Boolean.FALSE;
        }
        if (type.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return Byte.valueOf((byte) 0);
        }
        if (type.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return Double.valueOf(0.0d);
        }
        if (type.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return Float.valueOf(0.0f);
        }
        if (type.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return Long.valueOf(0);
        }
        if (type.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return Short.valueOf((short) 0);
        }
        if (type.equals(H7f96fc5e._se_v1("")
                .intern())) {
            throw new IllegalArgumentException(H7f96fc5e._se_v1("")
                    .intern());
        }
        if (type.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return "";
        }
        if (type.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return new ArrayList<>();
        }
        if (type.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return new HashMap<>();
        }
        if (type.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("").intern();
        }
        if (type.equals(H7f96fc5e._se_v1("").intern())) {
            return type;
        }
        // Any other name is treated as a class name, loaded and built through its public
        // no-argument constructor. A missing class, an absent constructor or a throwing
        // constructor is printed and rethrown wrapped in nd.
        try {
            return Class.forName(type).getConstructor(new Class[0]).newInstance(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new nd(e);
        }
    }

    /**
     * Uses str2 to pick a pair of surrounding strings and returns str2, the opening string, str
     * and the closing string concatenated. Every branch, the fallback included, has this shape and
     * differs only in the pair chosen. For example, str2 "X" and str "Y" give "X" + open + "Y" +
     * close.
     */
    public static String decorate(String str, String str2) {
        if (str2.equals(H7f96fc5e._se_v1("").intern())) {
            return str2 + H7f96fc5e._se_v1("").intern() + str + H7f96fc5e._se_v1("").intern();
        } else if (str2.equals(H7f96fc5e._se_v1("").intern())) {
            return str2 + H7f96fc5e._se_v1("").intern() + str + H7f96fc5e._se_v1("").intern();
        } else if (str2.equals(H7f96fc5e._se_v1("").intern())) {
            return str2 + H7f96fc5e._se_v1("").intern() + str + H7f96fc5e._se_v1("").intern();
        } else if (str2.equals(H7f96fc5e._se_v1("").intern())) {
            return str2 + H7f96fc5e._se_v1("").intern() + str + H7f96fc5e._se_v1("").intern();
        } else if (str2.equals(H7f96fc5e._se_v1("").intern())) {
            return str2 + H7f96fc5e._se_v1("").intern() + str + H7f96fc5e._se_v1("").intern();
        } else if (str2.equals(H7f96fc5e._se_v1("").intern())) {
            return str2 + H7f96fc5e._se_v1("").intern() + str + H7f96fc5e._se_v1("").intern();
        } else if (str2.equals(H7f96fc5e._se_v1("").intern())) {
            return str2 + H7f96fc5e._se_v1("").intern() + str + H7f96fc5e._se_v1("").intern();
        } else if (str2.equals(H7f96fc5e._se_v1("").intern())) {
            return str2 + H7f96fc5e._se_v1("").intern() + str + H7f96fc5e._se_v1("").intern();
        } else {
            return str2 + H7f96fc5e._se_v1("").intern() + str + H7f96fc5e._se_v1("").intern();
        }
    }

    /**
     * Reassembles a type list into one string and rewrites the caller's list in place, so it holds
     * the simplified names afterwards. Each name first goes through simplifyName; the list is then
     * reversed so that each marker element changes the element just before it.
     */
    public static String joinTypes(ArrayList<String> arrayList) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.set(i, simplifyName(arrayList.get(i)));
        }
        Collections.reverse(arrayList);
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            String str = arrayList.get(i2);
            // A marker prefixes or wraps the element before it and appends a closing string to
            // element 0, so the closings of several markers pile up on that one element. A marker
            // must not be first after the reverse, because index i2 - 1 is written.
            if (str.equals(H7f96fc5e._se_v1("").intern())) {
                arrayList.set(i2 - 1, H7f96fc5e._se_v1("").intern() + arrayList.get(i2 - 1));
                arrayList.set(0, arrayList.get(0) + H7f96fc5e._se_v1("").intern());
            } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
                arrayList.set(i2 - 1, H7f96fc5e._se_v1("").intern() + arrayList.get(i2 - 1) + H7f96fc5e._se_v1("").intern());
                arrayList.set(0, arrayList.get(0) + H7f96fc5e._se_v1("").intern());
            } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
                arrayList.set(i2 - 1, H7f96fc5e._se_v1("").intern() + arrayList.get(i2 - 1));
                arrayList.set(0, arrayList.get(0) + H7f96fc5e._se_v1("").intern());
            }
        }
        // Restores the original order before concatenating, so the closings gathered on element 0
        // land at the end of the result. The marker elements themselves are concatenated as well.
        Collections.reverse(arrayList);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            stringBuffer.append((String) it.next());
        }
        return stringBuffer.toString();
    }

    /**
     * Strips every trailing '>' from str, maps the rest through unwrapName and inserts it at the
     * front of arrayList, so repeated calls leave the list in reverse call order. str must be
     * non-empty, because charAt(length - 1) is read first.
     */
    public static void addTrimmedType(ArrayList<String> arrayList, String str) {
        int length = str.length();
        // drop trailing '>' characters
        while (str.charAt(length - 1) == '>' && --length != 0) {
        }
        // The length check stops the loop at zero, so a string made only of '>' becomes empty: for
        // ">>" length goes 2, 1, 0 and substring(0, 0) is passed on.
        arrayList.add(0, unwrapName(str.substring(0, length)));
    }

    public static void printParsedTypes(String[] strArr) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(H7f96fc5e._se_v1("").intern());
        arrayList.add(H7f96fc5e._se_v1("").intern());
        arrayList.add(H7f96fc5e._se_v1("")
                .intern());
        arrayList.add(H7f96fc5e._se_v1("")
                .intern());
        arrayList.add(H7f96fc5e._se_v1("")
                .intern());
        arrayList.add(H7f96fc5e._se_v1("")
                .intern());
        arrayList.add(H7f96fc5e._se_v1("")
                .intern());
        // Runs each fixed sample signature through splitTopLevel, prints every piece, then prints
        // a label followed by joinTypes of the pieces.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            ArrayList splitTopLevel = splitTopLevel(str);
            Iterator it2 = splitTopLevel.iterator();
            while (it2.hasNext()) {
                System.out.println((String) it2.next());
            }
            // splitTopLevel returns pieces in reverse order of appearance; reversing puts them
            // back in textual order before joinTypes.
            Collections.reverse(splitTopLevel);
            System.out.println(H7f96fc5e._se_v1("")
                    .intern() + joinTypes(splitTopLevel));
        }
    }

    /**
     * Builds a default value for a whole signature by creating each piece with createDefault, in
     * the reverse textual order that splitTopLevel returns. It returns the value made for the last
     * piece processed, which is the first name in the text. obj holds the most recent pending
     * value and obj3 the one before it, so that a container created later can absorb them.
     */
    public static Object parseValue(String str) throws nd {
        // splitTopLevel always yields at least one piece, so the loop body runs at least once.
        Iterator it = splitTopLevel(str).iterator();
        Object obj = null;
        Object obj2 = null;
        Object obj3 = null;
        while (it.hasNext()) {
            obj2 = createDefault((String) it.next());
            if (!(obj2 instanceof String)) {
                if (obj2 instanceof List) {
                    // A list takes the single pending value as its element and clears it. When
                    // that value is a Byte, the list is replaced by a one-element Byte array
                    // holding it, and the pending value is kept.
                    if (obj == null || !(obj instanceof Byte)) {
                        if (obj != null) {
                            ((List) obj2).add(obj);
                        }
                        obj = null;
                    } else {
                        obj2 = Array.newInstance(Byte.class, 1);
                        Array.set(obj2, 0, obj);
                    }
                } else if (obj2 instanceof Map) {
                    // A map uses obj as key and obj3 as value, and only when both are pending.
                    // Because pieces are read backwards, the first of the two pieces in the text
                    // becomes the key. Both are cleared even when nothing is stored.
                    if (!(obj == null || obj3 == null)) {
                        ((Map) obj2).put(obj, obj3);
                    }
                    obj = null;
                    obj3 = null;
                } else {
                    // Any other value becomes pending and pushes the previous pending value into
                    // obj3, so a third value overwrites obj3.
                    if (obj != null) {
                        obj3 = obj;
                    }
                    obj = obj2;
                }
            } else if (!H7f96fc5e._se_v1("").intern().equals((String) obj2)) {
                // For a string result other than the special name, one name is skipped, though it
                // is still returned if it is the last piece; any other string becomes pending like
                // a plain value.
                if (H7f96fc5e._se_v1("").intern().equals((String) obj2)) {
                    continue;
                } else {
                    if (obj != null) {
                        obj3 = obj;
                    }
                    obj = obj2;
                }
            } else if (obj == null) {
                // The special name with nothing pending yields an empty Byte array; with a value
                // pending, the name itself remains the result candidate.
                obj2 = Array.newInstance(Byte.class, 0);
            }
        }
        // Only the last obj2 is returned; values still pending at this point are dropped.
        return obj2;
    }

    /**
     * Maps eight fixed names to replacement names, checked in order, and returns any other string
     * unchanged.
     */
    public static String normalizeName(String str) {
        if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else {
            return str.equals(H7f96fc5e._se_v1("").intern()) ? H7f96fc5e._se_v1("").intern() : str;
        }
    }

    /**
     * Cuts str at two separators and returns the pieces in reverse order of appearance, each
     * trimmed by addTrimmedType. The loop starts only if the first separator occurs, so a string
     * holding only the second separator comes back as a single piece.
     */
    public static ArrayList<String> splitTopLevel(String str) {
        ArrayList<String> arrayList = new ArrayList<>();
        String intern = H7f96fc5e._se_v1("").intern();
        int indexOf = str.indexOf(intern);
        int i = 0;
        // The loop also ends on an empty segment, when the next separator sits at i. The rest of
        // str, separators included, then becomes the final piece.
        while (i < indexOf) {
            addTrimmedType(arrayList, str.substring(i, indexOf));
            // Resumes one character past the separator and takes whichever separator comes next,
            // using the second when the first is absent or later. With neither left, indexOf is -1
            // and the loop ends.
            i = indexOf + 1;
            indexOf = str.indexOf(intern, i);
            int indexOf2 = str.indexOf(H7f96fc5e._se_v1("").intern(), i);
            if (indexOf == -1) {
                indexOf = indexOf2;
            }
            if (!(indexOf2 == -1 || indexOf2 >= indexOf)) {
                indexOf = indexOf2;
            }
        }
        // Adds the tail after the last separator; for a string with pieces a, b, c in that order
        // the result is [c, b, a].
        addTrimmedType(arrayList, str.substring(i, str.length()));
        return arrayList;
    }

    /**
     * Returns true when str equals one of sixteen fixed names and false otherwise; String.equals
     * makes the match exact and case-sensitive.
     */
    public static boolean isPrimitive(String str) {
        if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps fixed names to replacements, checked in order, and returns other strings unchanged. One
     * name is rejected with IllegalArgumentException, which propagates out of joinTypes.
     */
    public static String simplifyName(String str) {
        if (str.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else if (str.equals(H7f96fc5e._se_v1("")
                .intern())) {
            return H7f96fc5e._se_v1("").intern();
        } else {
            if (str.equals(H7f96fc5e._se_v1("").intern())) {
                return H7f96fc5e._se_v1("").intern();
            } else if (str.equals(H7f96fc5e._se_v1("")
                    .intern())) {
                return H7f96fc5e._se_v1("").intern();
            } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
                return H7f96fc5e._se_v1("").intern();
            } else if (str.equals(H7f96fc5e._se_v1("")
                    .intern())) {
                return H7f96fc5e._se_v1("").intern();
            } else if (str.equals(H7f96fc5e._se_v1("").intern())) {
                return H7f96fc5e._se_v1("").intern();
            } else if (str.equals(H7f96fc5e._se_v1("")
                    .intern())) {
                throw new IllegalArgumentException(H7f96fc5e._se_v1("")
                        .intern());
            } else if (str.equals(H7f96fc5e._se_v1("")
                    .intern())) {
                return H7f96fc5e._se_v1("").intern();
            } else if (str.equals(H7f96fc5e._se_v1("")
                    .intern())) {
                return H7f96fc5e._se_v1("").intern();
            } else {
                return str.equals(H7f96fc5e._se_v1("")
                        .intern()) ? H7f96fc5e._se_v1("").intern() : str;
            }
        }
    }

    /**
     * Checks ten fixed names in turn and returns the replacement for the first match, or str
     * itself otherwise. addTrimmedType applies it to every piece that splitTopLevel produces.
     */
    public static String unwrapName(String str) {
        if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("")
                    .intern();
        }
        if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("")
                    .intern();
        }
        if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("")
                    .intern();
        }
        if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("")
                    .intern();
        }
        if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("")
                    .intern();
        }
        if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("")
                    .intern();
        }
        if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("")
                    .intern();
        }
        if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("")
                    .intern();
        }
        if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("")
                    .intern();
        }
        if (str.equals(H7f96fc5e._se_v1("").intern())) {
            return H7f96fc5e._se_v1("")
                    .intern();
        }
        return str;
    }
}
