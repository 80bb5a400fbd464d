/*
 * Checks list helpers on a real RecyclerView that Robolectric lays out: the spacing item
 * decorations, QuestionAdapter's row cap, and PollingTimer's start, restart and stop. layOut
 * measures and lays out the list so the layout manager attaches views and records each
 * decoration's insets. offsets reads those insets back as text per position. The spacing test
 * compares them with expected left, top, right and bottom values. The timer test waits through
 * ServerTest.waitUntil and uses only wall-clock time.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import adapter.QuestionAdapter;
import app.voice2.PollingTimer;
import listener.ChatUpdateListener;
import spacing.EdgeSpacingItemDecoration;
import spacing.GridBottomSpacingItemDecoration;
import spacing.GridColumnSpacingDecoration;
import spacing.GridSpacingItemDecoration;
import spacing.ListEdgeSpacingItemDecoration;
import spacing.TopSpacingItemDecoration;
import support.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    /**
     * Lays the list out at once. Without measure and layout the manager has no child views and
     * findViewByPosition finds nothing.
     */
    private static RecyclerView layOut(RecyclerView.LayoutManager manager, RecyclerView.Adapter<?> adapter,
                                       RecyclerView.ItemDecoration decoration) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        if (decoration != null) {
            list.addItemDecoration(decoration);
        }
        // EXACTLY specs fix the list at 1000 by 2000 px, so the few 100 px items these tests
        // create all get laid out and can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Builds an adapter of count plain 100 by 100 px views, so the offsets depend only on the
     * decoration and the layout manager.
     */
    private static RecyclerView layOut(RecyclerView.LayoutManager manager, int count, RecyclerView.ItemDecoration decoration) {
        return layOut(manager, new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                // The anonymous subclass is needed because ViewHolder is abstract.
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        }, decoration);
    }

    /** left,top,right,bottom decoration of each listed position. */
    private static String offsets(RecyclerView list, int... positions) {
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        StringBuilder out = new StringBuilder();
        for (int position : positions) {
            View view = manager.findViewByPosition(position);
            out.append(manager.getLeftDecorationWidth(view)).append(',').append(manager.getTopDecorationHeight(view))
                    .append(',').append(manager.getRightDecorationWidth(view)).append(',')
                    .append(manager.getBottomDecorationHeight(view)).append(' ');
        }
        // trim drops the trailing space so the text matches the expected strings exactly.
        return out.toString().trim();
    }

    private static LinearLayoutManager linear(int orientation) {
        return new LinearLayoutManager(RuntimeEnvironment.getApplication(), orientation, false);
    }

    private static GridLayoutManager grid(int spans) {
        return new GridLayoutManager(RuntimeEnvironment.getApplication(), spans);
    }

    @Test
    public void spacingDecorationsOffsetFirstInnerAndEdgeItems() {
        // EdgeSpacingItemDecoration(10, 20) on a vertical list gives every item 20 on each side
        // and 10 below. Only the first item also gets 10 above, so position 2 shows 20,0,20,10.
        assertEquals("20,10,20,10 20,0,20,10", offsets(layOut(linear(RecyclerView.VERTICAL), 3,
                new EdgeSpacingItemDecoration(10, 20)), 0, 2));
        // TopSpacingItemDecoration(12) leaves the first item flat and puts 12 above each later
        // item.
        assertEquals("0,0,0,0 0,12,0,0", offsets(layOut(linear(RecyclerView.VERTICAL), 3,
                new TopSpacingItemDecoration(12)), 0, 2));
        // ListEdgeSpacingItemDecoration(16, 24) on a horizontal list puts 24 on the two outer
        // edges and half of 16 (that is, 8) on each inner side. Neighbouring items end up 8 + 8 =
        // 16 apart.
        assertEquals("24,0,8,0 8,0,8,0 8,0,24,0", offsets(layOut(linear(RecyclerView.HORIZONTAL), 3,
                new ListEdgeSpacingItemDecoration(16, 24)), 0, 1, 2));
        // GridColumnSpacingDecoration(16, 24, 3) applies the same split per column. Position 3
        // starts the second row in column 0, so it gets 24,0,8,0 like position 0.
        assertEquals("24,0,8,0 8,0,8,0 8,0,24,0 24,0,8,0", offsets(layOut(grid(3), 4,
                new GridColumnSpacingDecoration(16, 24, 3)), 0, 1, 2, 3));
        // With 7 items in 3 columns the rows are {0,1,2}, {3,4,5} and {6}.
        // GridBottomSpacingItemDecoration(10, 3) gives the columns 0/5, 5/5 and 5/0 left/right,
        // and 10 below every row except the last. So position 3 has 10 below, and position 6,
        // alone in the last row, has 0.
        assertEquals("0,0,5,10 5,0,5,10 5,0,0,10 0,0,5,10 0,0,5,0", offsets(layOut(grid(3), 7,
                new GridBottomSpacingItemDecoration(10, 3)), 0, 1, 2, 3, 6));

        GridLayoutManager headerGrid = grid(2);
        // Position 0 spans both columns, acting as a full-width header.
        headerGrid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });
        // GridSpacingItemDecoration reads spans from headerGrid. The header gets 24 on both sides.
        // The two items below split as 24/8 and 8/24, and all three get 16 below.
        assertEquals("24,0,24,16 24,0,8,16 8,0,24,16", offsets(layOut(headerGrid, 3,
                new GridSpacingItemDecoration(16, 24, headerGrid)), 0, 1, 2));
    }

    @Test
    public void questionAdapterCapsRows() {
        List<String> questions = Arrays.asList("q1", "q2", "q3", "q4", "q5");
        // A null cap and a cap of 8, above the 5 questions, both leave the count at 5. A cap of 3
        // limits the list to 3 rows.
        assertEquals(5, new QuestionAdapter(questions, null, null).getItemCount());
        assertEquals(5, new QuestionAdapter(questions, null, 8).getItemCount());
        RecyclerView list = layOut(linear(RecyclerView.VERTICAL), new QuestionAdapter(questions, null, 3), null);
        assertEquals(3, list.getChildCount());
        // Each row is expected to be a TextView, and the third row shows the third question.
        assertEquals("q3", ((TextView) list.getLayoutManager().findViewByPosition(2)).getText().toString());
    }

    @Test
    public void pollingTimerTicksScrollsAndStops() throws Exception {
        AtomicInteger chunks = new AtomicInteger();
        AtomicInteger chunksAtScroll = new AtomicInteger();
        AtomicLong scrolledAt = new AtomicLong();
        // The listener counts every chunk but records only the first scroll: the chunk count and
        // the time at that moment.
        PollingTimer timer = new PollingTimer(new ChatUpdateListener() {
            @Override
            public void onStreamChunk() {
                chunks.incrementAndGet();
            }

            @Override
            public void onStreamScroll() {
                if (scrolledAt.get() == 0) {
                    chunksAtScroll.set(chunks.get());
                    scrolledAt.set(System.currentTimeMillis());
                }
            }
        });
        long started = System.currentTimeMillis();
        timer.start();
        // Calling start on a running timer is part of the test. The exact count checked below
        // expects this second call not to add a second schedule.
        timer.start();
        ServerTest.waitUntil(() -> scrolledAt.get() != 0);
        // 11 chunks in no less than 1100 ms means at least 100 ms per chunk on average before the
        // first scroll.
        assertEquals(11, chunksAtScroll.get());
        assertTrue(scrolledAt.get() - started >= 1100);

        // The test reads the timer field directly. java.util.Timer throws IllegalStateException
        // when scheduling after cancel, so the throw shows stop cancelled the old timer.
        Timer first = timer.timer;
        timer.stop();
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
        int stoppedAt = chunks.get();
        // Restarting after stop must give a working schedule again; the wait needs at least two
        // more chunks than at the stop.
        timer.start();
        ServerTest.waitUntil(() -> chunks.get() > stoppedAt + 1);
        // Stopping at the end keeps the timer from ticking on after the test.
        timer.stop();
    }
}
