/*
 * Packs many unrelated orderings into one Comparator. comparatorId is fixed at construction and
 * picks the branch in compare. Each branch casts both arguments to its own type, so callers must
 * pass only the type their id expects or get a ClassCastException. Ids 0 to 16 have their own
 * branches, and any other id compares int arrays.
 */
package app.stats.tabs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.n_2;

import e1.I_2;
import e1.S_2;

import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

public final class MultiKeyComparator implements Comparator {
    public final int comparatorId;

    public MultiKeyComparator(int comparatorId) {
        this.comparatorId = comparatorId;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // comparatorId selects which ordering is applied
        switch (this.comparatorId) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                // String.valueOf turns a null key into the text null, so null keys are compared
                // rather than throwing; ids 1 and 2 run the same code.
                return N3.a_2.P(String.valueOf(((Map.Entry) entry).getKey()), String.valueOf(((Map.Entry) entry2).getKey()));
            case 1:
                Map.Entry entry3 = (Map.Entry) obj;
                Map.Entry entry4 = (Map.Entry) obj2;
                return N3.a_2.P(String.valueOf(((Map.Entry) entry3).getKey()), String.valueOf(((Map.Entry) entry4).getKey()));
            case 2:
                Map.Entry entry5 = (Map.Entry) obj;
                Map.Entry entry6 = (Map.Entry) obj2;
                return N3.a_2.P(String.valueOf(((Map.Entry) entry5).getKey()), String.valueOf(((Map.Entry) entry6).getKey()));
            case 3:
                View view = (View) obj;
                View view2 = (View) obj2;
                // Ascending top edge: tops 10 and 40 give 10 - 40 = -30, so the view at 10 sorts
                // first.
                return view.getTop() - view2.getTop();
            case 4:
                H0.f_2 firstItem = (H0.f_2) obj;
                H0.f_2 secondItem = (H0.f_2) obj2;
                return firstItem.b - secondItem.b;
            case 5:
                View view3 = (View) obj;
                View view4 = (View) obj2;
                WeakHashMap weakHashMap = S_2.a;
                float g1 = I_2.g(view3);
                float g3 = I_2.g(view4);
                // Descending on I_2.g: values 2.0 and 1.0 return -1, so the larger one sorts
                // first; equal values return 0.
                if (g1 > g3) {
                    return -1;
                }
                return g1 < g3 ? 1 : 0;
            case 6:
                U1.a_2 firstRanked = (U1.a_2) obj;
                U1.a_2 secondRanked = (U1.a_2) obj2;
                // The operands are reversed for descending order: b() values of 5 and 3 give 3 - 5
                // = -2, so the 5 sorts first.
                return ((U1.a_2) secondRanked).b() - ((U1.a_2) firstRanked).b();
            case 7:
                return ((Comparable) obj).compareTo((Comparable) obj2);
            case 8:
                n_2 firstTask = (n_2) obj;
                n_2 secondTask = (n_2) obj2;
                RecyclerView recyclerView = firstTask.d;
                // Tie-break chain: an item with non-null d precedes one with null d, then a true a
                // precedes a false one, then the larger b comes first, then the smaller c. With d
                // and a equal and b values of 4 and 7, 7 - 4 = 3 puts the second item first.
                if ((recyclerView == null) != (secondTask.d == null)) {
                    return recyclerView == null ? 1 : -1;
                }
                boolean firstFlag = firstTask.a;
                if (firstFlag != secondTask.a) {
                    return firstFlag ? -1 : 1;
                }
                int firstDiff = secondTask.b - firstTask.b;
                if (firstDiff != 0) {
                    return firstDiff;
                }
                int secondDiff = firstTask.c - secondTask.c;
                if (secondDiff != 0) {
                    return secondDiff;
                }
                return 0;
            case 9:
                androidx.viewpager.widget.c_2 firstInfo = (androidx.viewpager.widget.c_2) obj;
                androidx.viewpager.widget.c_2 secondInfo = (androidx.viewpager.widget.c_2) obj2;
                return firstInfo.b - secondInfo.b;
            case 10:
                Map.Entry entry7 = (Map.Entry) obj;
                Map.Entry entry8 = (Map.Entry) obj2;
                // Keys are cast to Integer, so any other key type throws ClassCastException; id 11
                // is identical.
                return N3.a_2.P((Integer) ((Map.Entry) entry7).getKey(), (Integer) ((Map.Entry) entry8).getKey());
            case 11:
                Map.Entry entry9 = (Map.Entry) obj;
                Map.Entry entry10 = (Map.Entry) obj2;
                return N3.a_2.P((Integer) ((Map.Entry) entry9).getKey(), (Integer) ((Map.Entry) entry10).getKey());
            case 12:
                i2.e_2 firstElement = (i2.e_2) obj;
                i2.e_2 secondElement = (i2.e_2) obj2;
                return N3.a_2.P(firstElement.a, secondElement.a);
            case 13:
                i2.g_2 firstValue = (i2.g_2) obj;
                i2.g_2 secondValue = (i2.g_2) obj2;
                return N3.a_2.P(firstValue.a, secondValue.a);
            case 14:
                A3.c_2 firstKeyed = (A3.c_2) obj;
                A3.c_2 secondKeyed = (A3.c_2) obj2;
                return firstKeyed.a.compareTo(secondKeyed.a);
            case 15:
                File file = (File) obj;
                File file2 = (File) obj2;
                // Comparing instead of subtracting avoids narrowing a long difference to int. The
                // newer file returns -1 and sorts first, and equal times give 0.
                if (file.lastModified() > file2.lastModified()) {
                    return -1;
                }
                return file.lastModified() < file2.lastModified() ? 1 : 0;
            case 16:
                t0.a_2 firstRange = (t0.a_2) obj;
                t0.a_2 secondRange = (t0.a_2) obj2;
                return N3.a_2.P(firstRange.b, secondRange.b);
            default:
                int[] iArr = (int[]) obj;
                int[] iArr2 = (int[]) obj2;
                // Only index 0 is read; an empty array throws ArrayIndexOutOfBoundsException.
                return iArr[0] - iArr2[0];
        }
    }
}
