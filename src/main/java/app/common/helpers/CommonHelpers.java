/*
 * Static helpers that wrap Android view, resource and animation calls, string concatenation and
 * StringBuilder appends, Bouncy Castle ASN.1 and provider registration, and a few arithmetic
 * formulas. The class has no fields. Any state lives in the arguments, such as a caller's
 * StringBuilder, map, list, vector or provider, which several methods change and then read back.
 * The register and append-to-provider helpers return a new StringBuilder, so a caller can pass
 * each returned builder into the next call and chain registrations. A few methods only delegate to
 * another helper here: inflate, inflateView, newBuilder, startAnimation and getResourceText.
 */
package app.common.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

import androidx.camera.core.impl.SurfaceCombination;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.util.Log;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.verificationCodeView.OtpTextView;

import app.util.ViewUtils;
import app.ui.util.StringUtils;
import app.ui.util.AppUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.math.ec.ECFieldElement;

public class CommonHelpers {
    /**
     * Builds a FieldDescriptor that carries an AtProtobuf property with i as its protobuf field
     * tag, so i = 3 encodes the field under tag 3.
     */
    public static FieldDescriptor protoField(int i, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(i).build()).build();
    }

    /**
     * Installs a fresh PasswordTransformationMethod, so the field shows mask characters while the
     * text it stores stays unchanged.
     */
    public static void hidePassword(CustomEditText customEditText) {
        customEditText.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * getText returns a CharSequence that may carry styling spans, and toString drops them,
     * leaving plain text.
     */
    public static String getResourceString(Context context, int i) {
        return context.getResources().getText(i).toString();
    }

    /**
     * Angle is in radians, as Math.sin expects. For example, angle π/2, scale 2 and offset 1 give
     * 1·2 + 1 = 3.
     */
    public static double sinScaleOffset(double angle, double scale, double offset) {
        return Math.sin(angle) * scale + offset;
    }

    /**
     * Reads the dimension at index from the styled array. If that attribute is unset, it returns
     * fallbackDp passed through AppUtils.dpToPx with the view's context.
     */
    public static float readDimension(OtpTextView view, float fallbackDp, TypedArray array, int index) {
        return array.getDimension(index, AppUtils.dpToPx(view.getContext(), fallbackDp));
    }

    /**
     * Maps value from a range starting at inMin onto one starting at outMin. For example, value 5,
     * inMin 2, scale 10 and outMin 1 give (5 − 2)·10 + 1 = 31.
     */
    public static float linearMapFloat(float value, float inMin, float scale, float outMin) {
        return (value - inMin) * scale + outMin;
    }

    /**
     * The sum wraps silently on int overflow.
     */
    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * The product a·b is computed first and wraps on long overflow. For example, 3, 4, 5 and 6
     * give 12 + 5 + 6 = 23.
     */
    public static long multiplyAddLong(long a, long b, long c, long d) {
        return a * b + c + d;
    }

    public static Bundle createIntBundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    /**
     * The inflater comes from parent's context, while root and attach decide placement. With
     * attach false, root only supplies layout params and the new view comes back unattached. With
     * attach true, the returned view is root itself.
     */
    public static View inflateLayout(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }

    /**
     * Adds a surface of the given type and size to combination and appends nextCombination to
     * list. It then returns a new empty SurfaceCombination for the caller to fill next.
     */
    public static SurfaceCombination buildSurfaceCombination(SurfaceConfig.ConfigType type, SurfaceConfig.ConfigSize size, SurfaceCombination combination, ArrayList list, SurfaceCombination nextCombination) {
        combination.addSurfaceConfig(SurfaceConfig.create(type, size));
        list.add(nextCombination);
        return new SurfaceCombination();
    }

    /**
     * capacity only presizes the builder, and a value that is too small just lets it grow. For
     * example, "id" and 7 give "id7".
     */
    public static String buildString(int capacity, String prefix, int number) {
        return new StringBuilder(capacity).append(prefix).append(number).toString();
    }

    public static String buildStringWithSuffix(int capacity, String prefix, int number, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(number).append(suffix).toString();
    }

    public static String joinTwo(int capacity, String a, String b) {
        return new StringBuilder(capacity).append(a).append(b).toString();
    }

    public static String joinThree(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }

    public static String joinFour(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    /**
     * For example, value 7, min 2, scale 3 and offset 1 give (7 − 2)·3 + 1 = 16. The result wraps
     * on int overflow.
     */
    public static int scaleOffsetInt(int value, int min, int scale, int offset) {
        return (value - min) * scale + offset;
    }

    /**
     * String.valueOf turns a null value into the four-character text "null", so null yields 4 +
     * offset instead of throwing.
     */
    public static int lengthPlus(String value, int offset) {
        return String.valueOf(value).length() + offset;
    }

    /**
     * Unlike lengthPlus, a null value throws NullPointerException here. Both the sum and the
     * product wrap on int overflow.
     */
    public static int hashTimes(String value, int offset, int multiplier) {
        return (value.hashCode() + offset) * multiplier;
    }

    /**
     * Returns the builder unfinished so the caller can keep appending. For example, "a", 1 and "b"
     * leave it holding "a1b".
     */
    public static StringBuilder concatIntSuffix(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    public static StringBuilder concatIntMixed(String prefix, int number, String middle, int number2, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(middle).append(number2).append(suffix);
    }

    public static StringBuilder buildTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder buildThree(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static StringBuilder buildFourStrings(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    /**
     * indexFromEnd counts from 1, so 1 returns the last element and size returns the first. A
     * value of 0, or one above size, throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(List<?> values, int indexFromEnd) {
        return values.get(values.size() - indexFromEnd);
    }

    /**
     * offset must be negative, from −size to −1. An offset of −1 returns the last element, and
     * anything from 0 up throws IndexOutOfBoundsException.
     */
    public static Object getAtOffset(List<?> values, int offset) {
        return values.get(values.size() + offset);
    }

    /**
     * Changes the caller's builder and returns its whole accumulated text, not just the appended
     * part. The other append helpers that take a builder work the same way.
     */
    public static String appendExceptionString(Exception exception, StringBuilder builder) {
        builder.append(exception.toString());
        return builder.toString();
    }

    /**
     * String concatenation renders a null argument as "null" rather than throwing, and the same
     * holds for the concat helpers below.
     */
    public static String concatWithInt(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }

    public static String concatWithInts(String prefix, int number, String middle, int number2) {
        return prefix + number + middle + number2;
    }

    public static String concatMixed(String prefix, int number, String middle, int number2, String suffix) {
        return prefix + number + middle + number2 + suffix;
    }

    public static String concatInt(String prefix, int number) {
        return prefix + number;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatIoException(String prefix, IOException exception) {
        return prefix + exception;
    }

    /**
     * Class.toString puts "class " or "interface " before the fully qualified name, unlike
     * appendClassNames, which uses getSimpleName.
     */
    public static String concatClass(String prefix, Class<?> clazz, String suffix) {
        return prefix + clazz + suffix;
    }

    public static String concatException(String prefix, Exception exception) {
        return prefix + exception;
    }

    public static String concatObject(String prefix, Object value) {
        return prefix + value;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat4(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String concatType(String prefix, Type type) {
        return prefix + type;
    }

    public static String concatOid(String prefix, ASN1ObjectIdentifier oid) {
        return prefix + oid;
    }

    public static String concatOidSuffix(String prefix, ASN1ObjectIdentifier oid, String suffix) {
        return prefix + oid + suffix;
    }

    /**
     * Lower-casing happens before replace, so a target with upper-case letters never matches. The
     * locale affects letters such as the dotted and dotless I. The replaced text then passes
     * through StringUtils.normalize.
     */
    public static String normalizeLowerReplace(String value, Locale locale, String target, String replacement) {
        return StringUtils.normalize(value.toLowerCase(locale).replace(target, replacement));
    }

    /**
     * endTrim comes before startTrim in the parameter list. For example, "abcdef" with endTrim 1
     * and startTrim 2 gives substring(2, 5) = "cde". Trims that cross each other throw
     * StringIndexOutOfBoundsException.
     */
    public static String trimString(String value, int endTrim, int startTrim) {
        return value.substring(startTrim, value.length() - endTrim);
    }

    /**
     * Formatting runs before the append, so an IllegalFormatException leaves the builder
     * unchanged. It uses the default locale.
     */
    public static String formatInto(String format, Object[] args, StringBuilder builder) {
        builder.append(String.format(format, args));
        return builder.toString();
    }

    /**
     * Only the first length args reach the formatter. If length exceeds args.length, Arrays.copyOf
     * pads with nulls, which %s prints as "null".
     */
    public static String formatArgs(Object[] args, int length, String format, String message) {
        String formatted = String.format(format, Arrays.copyOf(args, length));
        return formatted;
    }

    public static String appendIntChar(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendIntString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendLongString(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendStringChar(StringBuilder builder, String value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendThreeStrings(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static String appendIoMessage(IOException exception, StringBuilder builder) {
        builder.append(exception.getMessage());
        return builder.toString();
    }

    /**
     * The simple name is appended twice, around middle. For example, String.class with " vs " and
     * "." adds "String vs String." after the builder's earlier content.
     */
    public static String appendClassNames(Class<?> clazz, StringBuilder builder, String middle, String suffix) {
        builder.append(clazz.getSimpleName());
        builder.append(middle);
        builder.append(clazz.getSimpleName());
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendExceptionMessage(Exception exception, StringBuilder builder) {
        builder.append(exception.getMessage());
        return builder.toString();
    }

    public static String appendOidString(StringBuilder builder, ASN1ObjectIdentifier oid, String suffix) {
        builder.append(oid);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * getName gives the name including the package, such as java.lang.String. A null value throws
     * NullPointerException.
     */
    public static String appendClassName(Object value, StringBuilder builder) {
        builder.append(value.getClass().getName());
        return builder.toString();
    }

    public static String appendBoolChar(StringBuilder builder, boolean value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendSecurityMessage(GeneralSecurityException exception, StringBuilder builder) {
        builder.append(exception.getMessage());
        return builder.toString();
    }

    public static String appendSequenceSize(ASN1Sequence sequence, StringBuilder builder) {
        builder.append(sequence.size());
        return builder.toString();
    }

    public static String appendTagNumber(ASN1TaggedObject taggedObject, StringBuilder builder) {
        builder.append(taggedObject.getTagNo());
        return builder.toString();
    }

    public static String appendParameterClass(CipherParameters parameters, StringBuilder builder) {
        builder.append(parameters.getClass().getName());
        return builder.toString();
    }

    /**
     * The char overload of append is chosen, so the character itself is stored, not its numeric
     * code.
     */
    public static StringBuilder newBuilderChar(char value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderIntString(int value, String suffix) {
        return new StringBuilder().append(value).append(suffix);
    }

    public static StringBuilder newBuilderString(String value) {
        return new StringBuilder().append(value);
    }

    /**
     * The value registered is everything the builder holds after prefix and algorithm are
     * appended, including any earlier content. key is the property name. The caller's builder
     * keeps that text, and a new empty builder is returned for the next registration.
     */
    public static StringBuilder addAlgorithmAppend(StringBuilder builder, String prefix, String algorithm, ConfigurableProvider provider, String key) {
        builder.append(prefix);
        builder.append(algorithm);
        provider.addAlgorithm(key, builder.toString());
        return new StringBuilder();
    }

    /**
     * Here the builder's text, ending in the OID, becomes the key and algorithm becomes the value,
     * the reverse of addAlgorithmAppend.
     */
    public static StringBuilder addOidAlgorithm(StringBuilder builder, ASN1ObjectIdentifier oid, ConfigurableProvider provider, String algorithm) {
        builder.append(oid);
        provider.addAlgorithm(builder.toString(), algorithm);
        return new StringBuilder();
    }

    /**
     * Works like addOidAlgorithm, but the returned builder already starts with suffix.
     */
    public static StringBuilder addOidAlgorithmWithSuffix(StringBuilder builder, ASN1ObjectIdentifier oid, ConfigurableProvider provider, String algorithm, String suffix) {
        builder.append(oid);
        provider.addAlgorithm(builder.toString(), algorithm);
        return new StringBuilder().append(suffix);
    }

    public static StringBuilder registerAlgorithm(ConfigurableProvider provider, String token, String algorithm) {
        provider.addAlgorithm(token, algorithm);
        return new StringBuilder();
    }

    public static StringBuilder registerAlgorithmSuffix(ConfigurableProvider provider, String token, String algorithm, String suffix) {
        provider.addAlgorithm(token, algorithm);
        return new StringBuilder().append(suffix);
    }

    public static StringBuilder registerTwoAlgorithms(ConfigurableProvider provider, String token1, String algorithm1, String token2, String algorithm2) {
        provider.addAlgorithm(token1, algorithm1);
        provider.addAlgorithm(token2, algorithm2);
        return new StringBuilder();
    }

    /**
     * Uses the provider's addAlgorithm overload that also takes an ASN1ObjectIdentifier.
     */
    public static StringBuilder registerOidAlgorithm(ConfigurableProvider provider, String token, ASN1ObjectIdentifier oid, String algorithm) {
        provider.addAlgorithm(token, oid, algorithm);
        return new StringBuilder();
    }

    /**
     * Stores existing under key, replacing any list already mapped there. It then starts a new
     * list, presized to capacity and holding value, for the caller to build next.
     */
    public static ArrayList<String> createListMapped(int key, HashMap<Integer, ArrayList<String>> map, ArrayList<String> existing, int capacity, String value) {
        map.put(key, existing);
        ArrayList<String> created = new ArrayList<>(capacity);
        created.add(value);
        return created;
    }

    /**
     * Adds value to list, stores mapped under key (mapped may be list itself), and returns a fresh
     * empty list with the given capacity.
     */
    public static ArrayList<String> appendAndMap(ArrayList<String> list, String value, int key, HashMap<Integer, ArrayList<String>> map, ArrayList<String> mapped, int capacity) {
        list.add(value);
        map.put(key, mapped);
        return new ArrayList<>(capacity);
    }

    /**
     * Wraps the entries gathered in vector as one DER SEQUENCE and adds it to seqHolder. vector
     * itself is left as it was, and the returned empty vector collects the next sequence's
     * entries.
     */
    public static ASN1EncodableVector addSequenceToVector(ASN1EncodableVector vector, ASN1EncodableVector seqHolder) {
        seqHolder.add(new DERSequence(vector));
        return new ASN1EncodableVector();
    }

    /**
     * Computes base² + offset + value in the element's field, in that order.
     */
    public static ECFieldElement squareAdd(ECFieldElement base, ECFieldElement offset, ECFieldElement value) {
        return base.square().add(offset).add(value);
    }

    /**
     * Each call passes a newly created Messages to ViewUtils.addMessage.
     */
    public static void initMessageStore() {
        ViewUtils.addMessage(new Messages());
    }

    /**
     * Sets a LinearInterpolator so the properties change at a constant rate, then starts the
     * pending animations at once instead of on the next frame.
     */
    public static void startLinearAnimation(ViewPropertyAnimator animator) {
        animator.setInterpolator(new LinearInterpolator()).start();
    }

    /**
     * getInstance accepts an element that is an octet string or can be converted to one, and
     * throws IllegalArgumentException for anything else. This method makes no copy of its own,
     * while cloneOctetsAt adds one through Arrays.clone.
     */
    public static byte[] getOctetsAt(ASN1Sequence sequence, int index) {
        return ASN1OctetString.getInstance(sequence.getObjectAt(index)).getOctets();
    }

    public static byte[] cloneOctetsAt(ASN1Sequence sequence, int index) {
        return org.bouncycastle.util.Arrays.clone(ASN1OctetString.getInstance(sequence.getObjectAt(index)).getOctets());
    }

    /**
     * intern() returns a cached shared instance, so equal dotted strings yield one object. A
     * malformed string throws in the constructor.
     */
    public static ASN1ObjectIdentifier internOid(String oid) {
        return new ASN1ObjectIdentifier(oid).intern();
    }

    /**
     * For example, 4, 3, 2 and 1 give 12 + 2 + 1 = 15. The result wraps on int overflow.
     */
    public static int scaleAddInt(int value, int scale, int add, int offset) {
        return (value * scale) + add + offset;
    }

    public static int sizeMinus(List<?> values, int offset) {
        return values.size() - offset;
    }

    /**
     * Uses the same 1-based count from the end as getFromEnd.
     */
    public static Object getFromEndArray(ArrayList<?> values, int indexFromEnd) {
        return values.get(values.size() - indexFromEnd);
    }

    /**
     * Log.w takes the tag first, so text is the tag and tag followed by number is the message.
     */
    public static void logWarning(int capacity, String tag, int number, String text) {
        Log.w(text, new StringBuilder(capacity).append(tag).append(number).toString());
    }

    /**
     * Same message layout as logWarning, but sent through the media3 Log class.
     */
    public static void logWarningString(String prefix, int number, String text) {
        androidx.media3.common.util.Log.w(text, prefix + number);
    }

    public static void addAlgorithmAppendTwo(StringBuilder builder, String prefix, String algorithm, ConfigurableProvider provider, String token) {
        builder.append(prefix);
        builder.append(algorithm);
        provider.addAlgorithm(token, builder.toString());
    }

    public static void addOidAlgorithmVoid(StringBuilder builder, ASN1ObjectIdentifier oid, ConfigurableProvider provider, String algorithm) {
        builder.append(oid);
        provider.addAlgorithm(builder.toString(), algorithm);
    }

    /**
     * Stores value under key. mapped is not stored and is only returned, boxed as a Character.
     */
    public static Character putCharMapping(char value, HashMap<Character, Character> map, Character key, char mapped) {
        map.put(key, Character.valueOf(value));
        return mapped;
    }

    public static void appendClassNameWith(Class<?> clazz, StringBuilder builder, String suffix) {
        builder.append(clazz.getName());
        builder.append(suffix);
    }

    /**
     * Appends in parameter order (left, right, middle), so middle ends the text.
     */
    public static void appendStringCharString(StringBuilder builder, String left, char right, String middle) {
        builder.append(left);
        builder.append(right);
        builder.append(middle);
    }

    /**
     * Duplicates collapse, so the set grows by zero to four entries.
     */
    public static void addAllToSet(HashSet<String> set, String value1, String value2, String value3, String value4) {
        set.add(value1);
        set.add(value2);
        set.add(value3);
        set.add(value4);
    }

    public static StringBuilder newBuilder(String value) {
        return newBuilderString(value);
    }

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        return inflateLayout(parent, layoutId, root, attach);
    }

    public static View inflateView(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        return inflateLayout(parent, layoutId, root, attach);
    }

    /**
     * Same effect as hidePassword, but it accepts any EditText.
     */
    public static void applyPasswordMask(android.widget.EditText editText) {
        editText.setTransformationMethod(new PasswordTransformationMethod());
    }

    public static void maskPassword(android.widget.EditText editText) {
        editText.setTransformationMethod(new PasswordTransformationMethod());
    }

    public static void startAnimation(ViewPropertyAnimator animator) {
        startLinearAnimation(animator);
    }

    public static String getResourceText(Context context, int resId) {
        return getResourceString(context, resId);
    }
}
