// Stand-in for the framework's page of query results (page numbers start at 0).
package kd.ebg.egf.common.model.data;

import java.util.ArrayList;
import java.util.List;

public class Page<T> {
    private final List<T> content;
    private final int number;
    private final int size;
    private final long totalElements;

    public Page(List<T> content, int number, int size, long totalElements) {
        this.content = content;
        this.number = number;
        this.size = size;
        this.totalElements = totalElements;
    }

    public static <T> Page<T> of(List<T> all, int number, int size) {
        int from = Math.min(all.size(), Math.max(number, 0) * Math.max(size, 0));
        int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        return new Page<>(new ArrayList<>(all.subList(from, to)), number, size, all.size());
    }

    public List<T> getContent() { return content; }
    public int getNumber() { return number; }
    public int getSize() { return size; }
    public long getTotalElements() { return totalElements; }

    public boolean isLast() {
        return size <= 0 || (long) (number + 1) * size >= totalElements;
    }
}
