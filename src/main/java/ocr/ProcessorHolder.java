/*
 * Holds one FolderSource, set once in the constructor and never reassigned.
 */
package ocr;

public final class ProcessorHolder {
    public final FolderSource processor;

    public ProcessorHolder(FolderSource processor) {
        this.processor = processor;
    }
}
