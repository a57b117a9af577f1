package com.netease.nimlib.util2;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * [工具类]-集合
 */
public class CollectionUtils {

    /**
     * 是否空集合
     */
    public static <T> boolean isEmptyCollection(Collection<T> collection) {
        AppMethodBeat.i(132879);
        boolean z = collection == null || collection.isEmpty();
        AppMethodBeat.o(132879);
        return z;
    }

    /**
     * 是否非空集合
     */
    public static <T> boolean isNotEmptyCollection(Collection<T> collection) {
        AppMethodBeat.i(132880);
        boolean z = collection != null && !collection.isEmpty();
        AppMethodBeat.o(132880);
        return z;
    }

    /**
     * 是否空集合但不等于空
     *
     * @param collection 集合
     * @param <T>        元素类型
     */
    public static <T> boolean isEmptyNonNull(Collection<T> collection) {
        AppMethodBeat.i(132881);
        boolean z = collection != null && collection.isEmpty();
        AppMethodBeat.o(132881);
        return z;
    }

    /**
     * 排序
     */
    public static <T> void sortList(List<T> src, Comparator<T> comparator) {
        AppMethodBeat.i(132883);
        T[] objs = (T[]) src.toArray();
        Arrays.sort(objs, comparator);
        ListIterator<T> iterator = src.listIterator();
        for (Object o : objs) {
            iterator.next();
            iterator.set((T) o);
        }
        AppMethodBeat.o(132883);
    }

    /**
     * 将两个已排序的集合合并成一个
     * <p/>
     *
     * @param src1       排序好的集合
     * @param src2       排序好的集合
     * @param limitCount 限制数量
     * @param comparator 比较器
     */
    public static <T> List<T> mergeSorted(List<T> src1, List<T> src2, int limitCount, Comparator<T> comparator) {
        AppMethodBeat.i(132884);
        boolean b = isEmptyCollection(src1) && isEmptyCollection(src2);
        if (b || comparator == null) {
            List<T> result = new ArrayList<>(0);
            AppMethodBeat.o(132884);
            return result;
        }
        int limit = limitCount <= 0 ? sizeOf(src1) + sizeOf(src2) : limitCount;
        limit = Math.min(limit, sizeOf(src1) + sizeOf(src2));

        if (isEmptyCollection(src1)) {
            List<T> result = src2.subList(0, limit);
            AppMethodBeat.o(132884);
            return result;
        }

        if (isEmptyCollection(src2)) {
            List<T> result = src1.subList(0, limit);
            AppMethodBeat.o(132884);
            return result;
        }

        Iterator<T> iterator1 = src1.iterator();
        Iterator<T> iterator2 = src2.iterator();
        T obj1 = iterator1.next();
        T obj2 = iterator2.next();

        int count = 0;
        List<T> result = new ArrayList<>();
        do {
            if (comparator.compare(obj1, obj2) <= 0) {
                result.add(obj1);
                count++;
                if (count >= limit) {
                    AppMethodBeat.o(132884);
                    return result;
                }

                if (iterator1.hasNext()) {
                    obj1 = iterator1.next();
                } else {
                    result.add(obj2);
                    break;
                }
            } else {
                result.add(obj2);
                count++;
                if (count >= limit) {
                    AppMethodBeat.o(132884);
                    return result;
                }

                if (iterator2.hasNext()) {
                    obj2 = iterator2.next();
                } else {
                    result.add(obj1);
                    break;
                }
            }
        } while (true);

        // the element added right before leaving the loop
        count++;

        while (iterator1.hasNext() && count < limit) {
            result.add(iterator1.next());
            count++;
        }

        while (iterator2.hasNext() && count < limit) {
            result.add(iterator2.next());
            count++;
        }
        AppMethodBeat.o(132884);
        return result;
    }

    /**
     * 获取集合长度，如果集合为空，返回0
     */
    public static <T> int sizeOf(Collection<T> collection) {
        AppMethodBeat.i(132885);
        int size = sizeOrDefault(collection, 0);
        AppMethodBeat.o(132885);
        return size;
    }

    /**
     * 获取集合长度
     *
     * @param collection       集合
     * @param defaultLengthVal 如果为空集合，返回的默认值
     */
    public static <T> int sizeOrDefault(Collection<T> collection, int defaultLengthVal) {
        AppMethodBeat.i(132886);
        int length = collection != null ? collection.size() : defaultLengthVal;
        AppMethodBeat.o(132886);
        return length;
    }

    /**
     * 将集合用", "组合成字符串返回
     *
     * @param col 集合
     */
    public static <T> String join(Collection<T> col) {
        AppMethodBeat.i(132887);
        String s = join(col, ", ");
        AppMethodBeat.o(132887);
        return s;
    }

    /**
     * 将集合用特定的拼接符组合成字符串返回
     * <p>
     * 例:集合中的元素为1、2、3 拼接符为*，最终返回 1*2*3
     *
     * @param col   集合
     * @param delim 用于分隔的拼接符
     * @return eg:"1*2*3
     */
    public static <T> String join(Collection<T> col, String delim) {
        AppMethodBeat.i(132888);
        String s = join(col, delim, String::valueOf);
        AppMethodBeat.o(132888);
        return s;
    }

    /**
     * 将集合用特定的拼接符组合成字符串返回
     * <p>
     * 例:集合中的元素为1、2、3 拼接符为*，最终返回 1*2*3
     *
     * @param col         集合
     * @param delim       用于分隔的拼接符
     * @param transformer transformer for transforming the element into string
     */
    public static <T> String join(Collection<T> col, String delim, Transformer<T, String> transformer) {
        AppMethodBeat.i(132889);
        String s = join(col, delim, "", "", transformer);
        AppMethodBeat.o(132889);
        return s;
    }

    /**
     * 将集合用特定的拼接符组合成字符串返回
     * <p>
     * 例:集合中的元素为1、2、3 拼接符为*，最终返回 1*2*3
     *
     * @param col         集合
     * @param delim       用于分隔的拼接符
     * @param pre         最终返回字符串的前缀
     * @param suf         最终返回字符串的字尾
     * @param transformer transformer for transforming the element into string
     */
    public static <T> String join(Collection<T> col, String delim, String pre, String suf, Transformer<T, String> transformer) {
        AppMethodBeat.i(132891);
        StringBuilder sb = new StringBuilder();
        // collection is null or empty
        if (isEmptyCollection(col)) {
            String s = pre + suf;
            AppMethodBeat.o(132891);
            return s;
        }
        // general joining
        Iterator iterator = col.iterator();
        while (iterator.hasNext()) {
            sb.append(delim).append(transformer.transform((T) iterator.next()));
        }
        String s = sb.substring(delim.length());
        s = pre + s;
        s += suf;
        AppMethodBeat.o(132891);
        return s;
    }

    /**
     * 创建只有一个元素的list
     *
     * @param <T> The type of element in list
     */
    public static <T> ArrayList<T> singletonList(T element) {
        AppMethodBeat.i(132892);
        ArrayList<T> list = new ArrayList<>(1);
        list.add(element);
        AppMethodBeat.o(132892);
        return list;
    }

    /**
     * 创建只有一个元素的set
     *
     * @param element A element in set
     * @param <T>     The type of element in set
     * @return A HashSet with only one element
     */
    public static <T> HashSet<T> singletonSet(T element) {
        AppMethodBeat.i(132894);
        HashSet<T> set = new HashSet<>();
        set.add(element);
        AppMethodBeat.o(132894);
        return set;
    }

    /**
     * 将参数转化为ArrayList
     *
     * @param ts  var args
     * @param <T> The type of vars
     * @return list contains all vars
     */
    @SafeVarargs
    public static <T> ArrayList<T> asList(T... ts) {
        AppMethodBeat.i(132896);
        if (ts == null || ts.length <= 0) {
            ArrayList<T> list = new ArrayList<>(0);
            AppMethodBeat.o(132896);
            return list;
        }
        ArrayList<T> list = new ArrayList<>(Arrays.asList(ts));
        AppMethodBeat.o(132896);
        return list;
    }

    /**
     * 将JSONArray转换为HashSet<String>
     *
     * @param jsonArray Json array to parse
     * @return HashSet<String> contains all elements in json array
     */
    public static HashSet<String> toStringSet(JSONArray jsonArray) {
        AppMethodBeat.i(132897);
        HashSet<String> set;
        if (jsonArray == null) {
            set = new HashSet<>(0);
            AppMethodBeat.o(132897);
            return set;
        }
        int length = jsonArray.length();
        if (length == 0) {
            set = new HashSet<>(0);
            AppMethodBeat.o(132897);
            return set;
        }
        set = new HashSet<>(length);
        for (int i = 0; i < length; i++) {
            String s;
            try {
                s = jsonArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            set.add(s);
        }
        AppMethodBeat.o(132897);
        return set;
    }

    /**
     * Map the elements of a collection through a mapping, and return the mapping results as a list
     *
     * @param source The collection to map
     * @param mapper Map function
     * @param <T>    The type of element in source collection
     * @param <S>    The target type of mapping function
     * @return a list contains all mapping results of this collection
     */
    public static <T, S> ArrayList<S> mapToList(Collection<T> source, Transformer<T, S> mapper) {
        AppMethodBeat.i(132898);
        ArrayList<S> list = mapToList(source, false, mapper);
        AppMethodBeat.o(132898);
        return list;
    }

    /**
     * Map the elements of a collection through a mapping, and return the mapping results as a list
     *
     * @param source     The collection to map
     * @param skipNulls  if true, then skipping the null mapping results.
     * @param mapper     Map function
     * @param <T>        The type of element in source collection
     * @param <S>        The target type of mapping function
     * @return a list contains all mapping results of this collection
     */
    public static <T, S> ArrayList<S> mapToList(Collection<T> source, boolean skipNulls, Transformer<T, S> mapper) {
        AppMethodBeat.i(132899);
        if (isEmptyCollection(source) || mapper == null) {
            ArrayList<S> list = new ArrayList<>(0);
            AppMethodBeat.o(132899);
            return list;
        }
        ArrayList<S> list = new ArrayList<>(source.size());
        S mapped;
        for (T t : source) {
            mapped = mapper.transform(t);
            if (skipNulls && mapped == null) {
                continue;
            }
            list.add(mapped);
        }
        AppMethodBeat.o(132899);
        return list;
    }

    /**
     * 依次对集合内的元素执行条件，直到条件返回false为止
     *
     * @param source    集合
     * @param condition condition Function
     * @param <T>       The type of element in source collection
     */
    public static <T> void allMatch(Collection<T> source, Transformer<T, Boolean> condition) {
        AppMethodBeat.i(132900);
        if (isEmptyCollection(source) || condition == null) {
            AppMethodBeat.o(132900);
            return;
        }
        for (T t : source) {
            if (Boolean.FALSE.equals(condition.transform(t))) {
                AppMethodBeat.o(132900);
                return;
            }
        }
        AppMethodBeat.o(132900);
    }

    /**
     * Only consider array(list). Return the index of element that satisfies a predicate
     * within a array(list) of items.
     *
     * @param source    The array to search in
     * @param predicate A predicate which should return true or false
     *                  for to each index of the array.
     *                  Return -1 if source or predicate is null
     * @param <T>       The type of items in the array
     * @return The index of the first element that matched the predicate
     * or -1 if nothing matched
     */
    public static <T> int indexOfFirst(List<T> source, Transformer<T, Boolean> predicate) {
        AppMethodBeat.i(132901);
        if (isEmptyCollection(source) || predicate == null) {
            AppMethodBeat.o(132901);
            return -1;
        }
        for (ListIterator<T> it = source.listIterator(); it.hasNext(); ) {
            int i = it.nextIndex();
            T t = it.next();
            if (Boolean.TRUE.equals(predicate.transform(t))) {
                AppMethodBeat.o(132901);
                return i;
            }
        }
        AppMethodBeat.o(132901);
        return -1;
    }


    /**
     * Returns the index of the maximum element or -1 if the Iterable is empty
     *
     * @param col        an Iterable and non-empty
     * @param comparator a Comparator for the elements
     * @return the index of the maximum element or -1 if the Iterable is empty
     */
    public static <T> int indexOfMax(List<T> col, Comparator<T> comparator) {
        AppMethodBeat.i(132903);
        if (isEmptyCollection(col) || comparator == null) {
            AppMethodBeat.o(132903);
            return -1;
        }
        Iterator<T> it = col.iterator();
        int i = 1, maxIndex = 0;
        T maxElement = it.next();
        while (it.hasNext()) {
            T t = it.next();
            if (comparator.compare(maxElement, t) < 0) {
                maxElement = t;
                maxIndex = i;
            }
            i++;
        }
        AppMethodBeat.o(132903);
        return maxIndex;
    }

    /**
     * Return the first element that satisfies a predicate
     * within all the collection
     *
     * @param source    The array to search in
     * @param predicate A predicate which should return true or false
     *                  for each element of the array.
     *                  Return null if source or predicate is null
     * @param <T>       The type of items in the array
     * @return The first element that matched the predicate
     * or null if nothing matched
     */
    public static <T> T findFirst(Collection<T> source, Transformer<T, Boolean> predicate) {
        AppMethodBeat.i(132904);
        if (isEmptyCollection(source) || predicate == null) {
            AppMethodBeat.o(132904);
            return null;
        } else {
            for (T t : source) {
                if (Boolean.TRUE.equals(predicate.transform(t))) {
                    AppMethodBeat.o(132904);
                    return t;
                }
            }
        }
        AppMethodBeat.o(132904);
        return null;
    }

    /**
     * Filters the elements in the source list through a predicate function
     *
     * @param source    The collection to search in
     * @param predicate A predicate which should return true or false
     *                  for each element of the array.
     *                  Return an empty list if source or predicate is null
     * @param <T>       The type of elements in the collection
     * @return A new list which contains all elements
     * that make the predicate return true
     */
    public static <T> List<T> filterList(Collection<T> source, Transformer<T, Boolean> predicate) {
        AppMethodBeat.i(132905);
        if (isEmptyCollection(source) || predicate == null) {
            List<T> list = new ArrayList<>(0);
            AppMethodBeat.o(132905);
            return list;
        }
        List<T> list = new ArrayList<>();
        for (T t : source) {
            if (Boolean.TRUE.equals(predicate.transform(t))) {
                list.add(t);
            }
        }
        AppMethodBeat.o(132905);
        return list;
    }

    /**
     * 判断一个集合内是否存在满足条件的元素
     *
     * @param col  集合
     * @param cond 条件
     * @param <T>  元素类型
     */
    public static <T> boolean anyMatch(Collection<T> col, Transformer<T, Boolean> cond) {
        AppMethodBeat.i(132906);
        boolean b = findFirst(col, cond) != null;
        AppMethodBeat.o(132906);
        return b;
    }

    /**
     * Sort a collection into piles.
     *
     * @param source         The collection to sort
     * @param skipNullPiles  If true, then the null piles will not be held.
     * @param sortPegResolve Resolver that decide which pile the element should go to
     * @return a Map which contains all piles, with their resolve results as key.
     * Never null
     */
    public static <T, S> HashMap<S, ArrayList<T>> groupBy(
            Collection<T> source,
            boolean skipNullPiles,
            Transformer<T, S> sortPegResolve
    ) {
        AppMethodBeat.i(132907);
        if (isEmptyCollection(source) || sortPegResolve == null) {
            HashMap<S, ArrayList<T>> map = new HashMap<>(0);
            AppMethodBeat.o(132907);
            return map;
        }

        HashMap<S, ArrayList<T>> piles = new HashMap<>();
        for (T t : source) {
            S key = sortPegResolve.transform(t);
            if (skipNullPiles && key == null) continue;
            ArrayList<T> pile = piles.get(key);
            if (pile == null) {
                pile = new ArrayList<>();
                piles.put(key, pile);
            }
            pile.add(t);
        }
        AppMethodBeat.o(132907);
        return piles;
    }

    /**
     * 删除满足条件的元素
     *
     * @param col       集合
     * @param predicate 条件
     * @param <T>       元素类型
     * @return true if any element is removed from collection.
     */
    public static <T> boolean removeIf(Collection<T> col, Transformer<T, Boolean> predicate) {
        AppMethodBeat.i(132909);
        if (isEmptyCollection(col) || predicate == null) {
            AppMethodBeat.o(132909);
            return false;
        }
        boolean b = false;
        for (Iterator<T> it = col.iterator(); it.hasNext(); ) {
            T t = it.next();
            if (predicate.transform(t)) {
                it.remove();
                b = true;
            }
        }
        AppMethodBeat.o(132909);
        return b;
    }

    /**
     * A simple transformer accept one parameter and return one value
     *
     * @param <T> The parameter type of the transformer
     * @param <S> The return type
     */
    public interface Transformer<T, S> {
        S transform(T t);
    }
}
