/*
 * Static entry points for common list, iterable and collection operations. Each method forwards
 * its arguments unchanged to a static method of the same name on one of several part classes and
 * returns that result. Mutating helpers go to the mutable-collection parts, builders and index
 * helpers to the general part, and most queries and transformations to the class this one extends.
 * No state is kept, so calls need no order.
 */
package kotlin.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Facade that forwards each call to the part class holding the implementation.
public final class CollectionsKt extends CollectionsKt___CollectionsKt {
    /**
     * Private, so the class is used only through its static methods.
     */
    private CollectionsKt() {}

    /**
     * Returns true only if the collection changed. For example, adding [2, 3] to the set {1, 2}
     * gives {1, 2, 3} and true, while adding [1] returns false.
     */
    public static <T> boolean addAll(@NotNull Collection<? super T> collection, @NotNull Iterable<? extends T> elements) {
        return CollectionsKt__MutableCollectionsKt.addAll(collection, elements);
    }

    /**
     * The sequence is consumed during this call, so a sequence that can be iterated only once
     * cannot be reused afterwards.
     */
    public static <T> boolean addAll(@NotNull Collection<? super T> collection, @NotNull Sequence<? extends T> elements) {
        return CollectionsKt__MutableCollectionsKt.addAll(collection, elements);
    }

    public static <T> boolean addAll(@NotNull Collection<? super T> collection, @NotNull T[] elements) {
        return CollectionsKt__MutableCollectionsKt.addAll(collection, elements);
    }

    /**
     * Returns a mutable ArrayList; calling it with no arguments gives an empty one.
     */
    @NotNull
    public static <T> ArrayList<T> arrayListOf(@NotNull T... elements) {
        return CollectionsKt__CollectionsKt.arrayListOf(elements);
    }

    @NotNull
    public static <T> Sequence<T> asSequence(@NotNull Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.asSequence(iterable);
    }

    @PublishedApi
    public static <T> int collectionSizeOrDefault(@NotNull Iterable<? extends T> iterable, int defaultSize) {
        // Returns the real size when the iterable is a Collection, otherwise defaultSize. For
        // example, a 4-element list gives 4, and a plain Iterable with default 10 gives 10.
        return CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static <T> boolean contains(@NotNull Iterable<? extends T> iterable, T element) {
        return CollectionsKt___CollectionsKt.contains(iterable, element);
    }

    @NotNull
    public static <T> Collection<T> convertToSetForSetOperation(@NotNull Iterable<? extends T> iterable) {
        return CollectionsKt__IterablesKt.convertToSetForSetOperation(iterable);
    }

    @NotNull
    public static <T> List<T> drop(@NotNull Iterable<? extends T> iterable, int count) {
        // drop([a, b, c], 1) gives [b, c]. A count at or above the size gives an empty list, and a
        // negative count throws IllegalArgumentException.
        return CollectionsKt___CollectionsKt.drop(iterable, count);
    }

    @NotNull
    public static <T> List<T> emptyList() {
        return CollectionsKt__CollectionsKt.emptyList();
    }

    /**
     * Throws NoSuchElementException on an empty list; firstOrNull below returns null instead.
     */
    public static <T> T first(@NotNull List<? extends T> list) {
        return CollectionsKt___CollectionsKt.first(list);
    }

    @Nullable
    public static <T> T firstOrNull(@NotNull List<? extends T> list) {
        return CollectionsKt___CollectionsKt.firstOrNull(list);
    }

    @NotNull
    public static <T> List<T> flatten(@NotNull Iterable<? extends Iterable<? extends T>> iterable) {
        return CollectionsKt__IterablesKt.flatten(iterable);
    }

    @NotNull
    public static IntRange getIndices(@NotNull Collection<?> collection) {
        // For a collection of size 3 this is 0..2. An empty collection gives 0..-1, a range with
        // no values.
        return CollectionsKt__CollectionsKt.getIndices(collection);
    }

    public static <T> int getLastIndex(@NotNull List<? extends T> list) {
        // Equals size - 1, so an empty list gives -1.
        return CollectionsKt__CollectionsKt.getLastIndex(list);
    }

    @NotNull
    public static <T> Iterator<T> iterator(@NotNull Enumeration<T> enumeration) {
        return CollectionsKt__IteratorsJVMKt.iterator(enumeration);
    }

    public static Appendable joinTo$default(Iterable iterable, Appendable buffer, CharSequence separator,
            CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask,
            Object marker) {
        // All ten arguments are passed on in the same order; this method does not read any of
        // them.
        return CollectionsKt___CollectionsKt.joinTo$default(iterable, buffer, separator, prefix, postfix, limit,
                truncated, transform, mask, marker);
    }

    public static String joinToString$default(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        // Same pass-through as joinTo$default, returning the joined string instead of the buffer.
        return CollectionsKt___CollectionsKt.joinToString$default(iterable, separator, prefix, postfix, limit,
                truncated, transform, mask, marker);
    }

    /**
     * Throws NoSuchElementException on an empty list.
     */
    public static <T> T last(@NotNull List<? extends T> list) {
        return CollectionsKt___CollectionsKt.last(list);
    }

    @NotNull
    public static <T> List<T> listOf(T element) {
        return CollectionsKt__CollectionsJVMKt.listOf(element);
    }

    @NotNull
    public static <T> List<T> listOf(@NotNull T... elements) {
        return CollectionsKt__CollectionsKt.listOf(elements);
    }

    @Nullable
    public static <T extends Comparable<? super T>> T min_3(@NotNull Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.min_3(iterable);
    }

    @Nullable
    public static <T> T minWith(@NotNull Iterable<? extends T> iterable, @NotNull Comparator<? super T> comparator) {
        return CollectionsKt___CollectionsKt.minWith(iterable, comparator);
    }

    @NotNull
    public static <T> List<T> minus(@NotNull Iterable<? extends T> iterable, T element) {
        // Removes only the first match: [1, 2, 1] minus 1 gives [2, 1].
        return CollectionsKt___CollectionsKt.minus(iterable, element);
    }

    @NotNull
    public static <T> List<T> mutableListOf(@NotNull T... elements) {
        return CollectionsKt__CollectionsKt.mutableListOf(elements);
    }

    @NotNull
    public static <T> List<T> optimizeReadOnlyList(@NotNull List<? extends T> list) {
        // An empty list becomes emptyList(), a one-element list becomes listOf of that element,
        // and larger lists are returned as they are.
        return CollectionsKt__CollectionsKt.optimizeReadOnlyList(list);
    }

    @NotNull
    public static <T> List<T> plus(@NotNull Collection<? extends T> collection, @NotNull Iterable<? extends T> elements) {
        // [1, 2] plus [3] gives [1, 2, 3], with the left operand's elements first.
        return CollectionsKt___CollectionsKt.plus(collection, elements);
    }

    @NotNull
    public static <T> List<T> plus(@NotNull Collection<? extends T> collection, T element) {
        return CollectionsKt___CollectionsKt.plus(collection, element);
    }

    public static <T> boolean removeAll(@NotNull List<T> list, @NotNull Function1<? super T, Boolean> predicate) {
        // Removes each element that matches the predicate and returns true if at least one was
        // removed.
        return CollectionsKt__MutableCollectionsKt.removeAll(list, predicate);
    }

    public static <T> boolean retainAll(@NotNull Iterable<? extends T> iterable,
            @NotNull Function1<? super T, Boolean> predicate) {
        // Keeps only the elements that match the predicate and returns true if any element was
        // dropped.
        return CollectionsKt__MutableCollectionsKt.retainAll(iterable, predicate);
    }

    public static <T> void reverse(@NotNull List<T> list) {
        // Reverses the list in place and returns nothing.
        CollectionsKt___CollectionsJvmKt.reverse(list);
    }

    @SinceKotlin(version = "1.2")
    @NotNull
    public static <T> List<T> shuffled(@NotNull Iterable<? extends T> iterable) {
        return CollectionsKt__MutableCollectionsJVMKt.shuffled(iterable);
    }

    /**
     * Throws if the iterable is empty or has more than one element.
     */
    public static <T> T single(@NotNull Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.single(iterable);
    }

    public static <T extends Comparable<? super T>> void sort(@NotNull List<T> list) {
        // Sorts in place by natural order; sortWith below does the same with a comparator.
        CollectionsKt__MutableCollectionsJVMKt.sort(list);
    }

    public static <T> void sortWith(@NotNull List<T> list, @NotNull Comparator<? super T> comparator) {
        CollectionsKt__MutableCollectionsJVMKt.sortWith(list, comparator);
    }

    @NotNull
    public static <T> List<T> sortedWith(@NotNull Iterable<? extends T> iterable,
            @NotNull Comparator<? super T> comparator) {
        // Returns the elements in comparator order; elements that compare equal keep their
        // original relative order.
        return CollectionsKt___CollectionsKt.sortedWith(iterable, comparator);
    }

    @JvmName(name = "sumOfFloat")
    public static float sumOfFloat(@NotNull Iterable<Float> iterable) {
        // Returns 0.0 for an empty iterable.
        return CollectionsKt___CollectionsKt.sumOfFloat(iterable);
    }

    @NotNull
    public static <T> List<T> take(@NotNull Iterable<? extends T> iterable, int count) {
        // take([a, b, c], 5) gives all three elements. A negative count throws
        // IllegalArgumentException.
        return CollectionsKt___CollectionsKt.take(iterable, count);
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    public static void throwCountOverflow() {
        // Throws ArithmeticException for a count that exceeds the Int range.
        CollectionsKt__CollectionsKt.throwCountOverflow();
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    public static void throwIndexOverflow() {
        // Throws ArithmeticException for an index that exceeds the Int range.
        CollectionsKt__CollectionsKt.throwIndexOverflow();
    }

    @NotNull
    public static int[] toIntArray(@NotNull Collection<Integer> collection) {
        // The result has the same length and order as the collection.
        return CollectionsKt___CollectionsKt.toIntArray(collection);
    }

    @NotNull
    public static <T> List<T> toList(@NotNull Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.toList(iterable);
    }

    @NotNull
    public static <T> List<T> toMutableList(@NotNull Collection<? extends T> collection) {
        return CollectionsKt___CollectionsKt.toMutableList(collection);
    }
}
