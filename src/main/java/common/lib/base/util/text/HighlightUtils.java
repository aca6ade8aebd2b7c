package common.lib.base.util.text;

/**
 * Another name of {@link common.text.highlight.KeywordHighlighter}.
 */
public class HighlightUtils extends common.text.highlight.KeywordHighlighter {
}
