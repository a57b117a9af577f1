/*
 * Contract for a channel that reports readability and writability, flushes and closes.
 */
package app.channel;

public interface Channel {
    boolean isReadable();
    
    boolean isWritable();
    
    void flush();
    
    void close();
}
