/*
 * Removes tokens that name selected tags from a piece of markup text and keeps the rest in order.
 * The filter method splits the input into tokens while keeping the delimiter tokens. It walks them
 * with a small state machine and stores the surviving tokens, joined, in text for getText. Whether
 * a token inside a tag is dropped is decided by isStrippedTag, which tests the lowercased token
 * against fixed prefix lists chosen by the active and inverted flags. Delimiters and prefixes are
 * passed through unscramble before use, and both methods stop early when HTMLEditor.flowControl is
 * nonzero.
 */
package obnotia.administration.editors;

import java.util.StringTokenizer;

public class MarkupFilter {
    /**
     * When true, isStrippedTag tests the first prefix group; when false it tests one alternative
     * prefix instead. Both cases then go on to the shared prefix list.
     */
    boolean active = true;
    /**
     * When true, two extra prefixes are tested, and only after every other prefix has failed;
     * defaults to false.
     */
    boolean inverted = false;
    /**
     * Filtered result, null until a filter call finishes; the early return on a nonzero
     * flowControl leaves it as it was.
     */
    String text;
    
    /**
     * The flags are set before filter runs because isStrippedTag reads them while filtering;
     * calling filter first would filter with the default flags.
     */
    public MarkupFilter(String text,boolean inverted,boolean active) {
        this.setInverted(inverted);
        this.setActive(active);
        this.filter(text);
    }

    /**
     * Filters with the field defaults, active true and inverted false.
     */
    public MarkupFilter(String text) {
        this.filter(text);
    }

    public void filter(String str) {
        // Read once per call. Any nonzero value makes the loop return at its first token without
        // assigning text, though input that yields no tokens still ends with an empty text.
        int flag = HTMLEditor.flowControl;
        StringBuffer fb = new StringBuffer();
        // The third argument true makes the tokenizer return each delimiter as a token of its own,
        // so the marker comparisons below can see them. A null str throws NullPointerException
        // here.
        StringTokenizer tokenizer = new StringTokenizer(str,MarkupFilter.unscramble(""),true);
        // opened means the walk is inside a tag; matched means a stripped tag token was seen in
        // the current tag; skipNext drops the next token that reaches the append step; prefix is
        // put before the next appended token.
        boolean opened = false;
        boolean matched = false;
        boolean skipNext = false;
        String prefix = "";
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (flag != 0) {
                return;
            }
            // After this block result equals opened: an opening marker sets it, a closing marker
            // clears it, and any other token leaves it unchanged.
            boolean result = token.equals("");
            check: {
                if (flag == 0) {
                    if (result) {
                        opened = true;
                        if (flag == 0) {
                            result = opened;
                            break check;
                        }
                    }
                    // Tested only when the token was not an opening marker.
                    result = token.equals("");
                }
                if (flag == 0) {
                    if (result) {
                        // A closing marker after a stripped tag arms skipNext, so one more token
                        // after the tag is dropped. It also resets matched so the next tag starts
                        // clean.
                        boolean wasMatched = matched;
                        if (flag == 0) {
                            if (wasMatched) {
                                skipNext = true;
                                matched = false;
                            }
                            wasMatched = false;
                        }
                        // wasMatched is false here on every path, so a closing marker always
                        // leaves the tag state.
                        opened = wasMatched;
                    }
                    result = opened;
                }
            }
            if (flag == 0) {
                if (result) {
                    // Only the lowercased form is tested; the token that may be appended keeps its
                    // original case.
                    result = this.isStrippedTag(token.toLowerCase());
                    if (flag == 0) {
                        if (result) {
                            // The matching token is dropped by continue, and matched stays set
                            // until the next closing marker.
                            matched = true;
                            prefix = "";
                            if (flag == 0) {
                                continue;
                            }
                        }
                        // A token equal to this literal is dropped by the continue below; the else
                        // branch makes the same test for tokens outside a tag.
                        result = token.equals("");
                    }
                } else {
                    result = token.equals("");
                }
            }
            if (flag == 0) {
                if (result) {
                    prefix = "";
                    if (flag == 0) {
                        continue;
                    }
                }
                // Any other token now gets skipNext as result, which decides whether it is
                // appended.
                result = skipNext;
            }
            if (flag == 0) {
                if (!result) {
                    // Example: with skipNext false and prefix empty, a token t is appended as t;
                    // with skipNext true, t is dropped and skipNext is reset below.
                    fb.append(new StringBuffer().append(prefix).append(token).toString());
                    prefix = "";
                }
                result = false;
            }
            // result is false on every path that reaches here, so skipNext clears after one
            // dropped token; tokens removed by continue do not clear it.
            skipNext = result;
            if (flag != 0) {
                break;
            }
        }
        // Reached once the tokens run out, including when str yields none, and holds only the kept
        // tokens.
        this.text = fb.toString();
    }

    /**
     * Returns the last stored result, or null if no filter call has assigned one yet.
     */
    public String getText() {
        return this.text;
    }

    /**
     * Returns true at the first prefix the tag starts with. With active set it tests the first
     * group, otherwise only the single prefix on the else branch; both then test the shared list,
     * and only if that fails with inverted set are two last prefixes tried. Example: a tag
     * matching only the last shared-list prefix gives true under any flags, while one matching
     * only the inverted-only prefixes gives true just when inverted is true. If flowControl is
     * nonzero no prefix is tested and active is returned as it is.
     */
    boolean isStrippedTag(String tag) {
        int flag = HTMLEditor.flowControl;
        boolean found = this.active;
        if (flag == 0) {
            if (found) {
                // First group, tested only when active is true; each match returns true at once.
                found = tag.startsWith(MarkupFilter.unscramble(""));
                if (flag != 0) {
                    return found;
                }
                if (found) {
                    return true;
                }
                found = tag.startsWith(MarkupFilter.unscramble(""));
                if (flag == 0) {
                    if (found) {
                        return true;
                    }
                    found = tag.startsWith(MarkupFilter.unscramble(""));
                }
                if (flag != 0) {
                    return found;
                }
                if (found) {
                    return true;
                }
                found = tag.startsWith(MarkupFilter.unscramble(""));
                if (flag == 0) {
                    if (found) {
                        return true;
                    }
                    found = tag.startsWith(MarkupFilter.unscramble(""));
                }
                if (flag != 0) {
                    return found;
                }
                if (found) {
                    return true;
                }
                found = tag.startsWith(MarkupFilter.unscramble(""));
                if (flag == 0) {
                    if (found) {
                        return true;
                    }
                    found = tag.startsWith(MarkupFilter.unscramble(""));
                }
                if (flag != 0) {
                    return found;
                }
                if (found) {
                    return true;
                }
                found = tag.startsWith(MarkupFilter.unscramble(""));
                if (flag == 0) {
                    if (found) {
                        return true;
                    }
                    // A match on this last prefix of the group is not returned directly: it skips
                    // the shared list at the check below and reaches the found = true at the end
                    // of the method.
                    found = tag.startsWith(MarkupFilter.unscramble(""));
                }
            } else {
                // With active false only this prefix is tested before the shared list, and the
                // first group is skipped.
                found = tag.startsWith(MarkupFilter.unscramble(""));
            }
        }
        // Shared list: each nested level tests more prefixes only while found is still false, and
        // a match at any level unwinds through a found = true to a return.
        if (flag == 0) {
            if (!found) {
                found = tag.startsWith(MarkupFilter.unscramble(""));
                if (flag == 0) {
                    if (found) {
                        return true;
                    }
                    found = tag.startsWith(MarkupFilter.unscramble(""));
                }
                if (flag == 0) {
                    if (!found) {
                        found = tag.startsWith(MarkupFilter.unscramble(""));
                        if (flag == 0) {
                            if (found) {
                                return true;
                            }
                            found = tag.startsWith(MarkupFilter.unscramble(""));
                        }
                        if (flag == 0) {
                            if (!found) {
                                found = tag.startsWith(MarkupFilter.unscramble(""));
                                if (flag == 0) {
                                    if (found) {
                                        return true;
                                    }
                                    found = tag.startsWith(MarkupFilter.unscramble(""));
                                }
                                if (flag == 0) {
                                    if (!found) {
                                        found = tag.startsWith(MarkupFilter.unscramble(""));
                                        if (flag == 0) {
                                            if (found) {
                                                return true;
                                            }
                                            found = tag.startsWith(MarkupFilter.unscramble(""));
                                        }
                                        if (flag == 0) {
                                            if (!found) {
                                                found = tag.startsWith(MarkupFilter.unscramble(""));
                                                if (flag == 0) {
                                                    if (found) {
                                                        return true;
                                                    }
                                                    found = tag.startsWith(MarkupFilter.unscramble(""));
                                                }
                                                if (flag == 0) {
                                                    if (!found) {
                                                        found = tag.startsWith(MarkupFilter.unscramble(""));
                                                        if (flag == 0) {
                                                            if (found) {
                                                                return true;
                                                            }
                                                            found = tag.startsWith(MarkupFilter.unscramble(""));
                                                        }
                                                        if (flag == 0) {
                                                            if (found) {
                                                                return true;
                                                            }
                                                            found = tag.startsWith(MarkupFilter.unscramble(""));
                                                        }
                                                        if (flag == 0) {
                                                            if (found) {
                                                                return true;
                                                            }
                                                            found = tag.startsWith(MarkupFilter.unscramble(""));
                                                        }
                                                        if (flag == 0) {
                                                            if (!found) {
                                                                found = tag.startsWith(MarkupFilter.unscramble(""));
                                                                if (flag == 0) {
                                                                    if (found) {
                                                                        return true;
                                                                    }
                                                                    found = tag.startsWith(MarkupFilter.unscramble(""));
                                                                }
                                                                if (flag == 0) {
                                                                    if (!found) {
                                                                        found = tag.startsWith(MarkupFilter.unscramble(""));
                                                                        if (flag == 0) {
                                                                            if (found) {
                                                                                return true;
                                                                            }
                                                                            found = tag.startsWith(MarkupFilter.unscramble(""));
                                                                        }
                                                                        if (flag == 0) {
                                                                            if (!found) {
                                                                                found = tag.startsWith(MarkupFilter.unscramble(""));
                                                                                if (flag == 0) {
                                                                                    if (found) {
                                                                                        return true;
                                                                                    }
                                                                                    found = tag.startsWith(MarkupFilter.unscramble(""));
                                                                                }
                                                                                if (flag == 0) {
                                                                                    if (!found) {
                                                                                        found = tag.startsWith(MarkupFilter.unscramble(""));
                                                                                        if (flag == 0) {
                                                                                            if (found) {
                                                                                                return true;
                                                                                            }
                                                                                            found = tag.startsWith(MarkupFilter.unscramble(""));
                                                                                        }
                                                                                        if (flag == 0) {
                                                                                            if (found) {
                                                                                                return true;
                                                                                            }
                                                                                            // Every prefix of the shared list has failed by this
                                                                                            // point, so inverted alone decides whether two more
                                                                                            // prefixes are tried.
                                                                                            found = this.inverted;
                                                                                        }
                                                                                        if (flag == 0) {
                                                                                            if (found) {
                                                                                                found = tag.startsWith(MarkupFilter.unscramble(""));
                                                                                                if (flag != 0) {
                                                                                                    return found;
                                                                                                }
                                                                                                if (found) {
                                                                                                    return true;
                                                                                                }
                                                                                                found = tag.startsWith(MarkupFilter.unscramble(""));
                                                                                                if (flag != 0) {
                                                                                                    return found;
                                                                                                }
                                                                                                if (found) {
                                                                                                    return true;
                                                                                                }
                                                                                            }
                                                                                            // Either inverted is false or neither inverted-only
                                                                                            // prefix matched, so the tag is not stripped.
                                                                                            found = false;
                                                                                        }
                                                                                        return found;
                                                                                    }
                                                                                    found = true;
                                                                                }
                                                                                return found;
                                                                            }
                                                                            found = true;
                                                                        }
                                                                        return found;
                                                                    }
                                                                    found = true;
                                                                }
                                                                return found;
                                                            }
                                                            found = true;
                                                        }
                                                        return found;
                                                    }
                                                    found = true;
                                                }
                                                return found;
                                            }
                                            found = true;
                                        }
                                        return found;
                                    }
                                    found = true;
                                }
                                return found;
                            }
                            found = true;
                        }
                        return found;
                    }
                    found = true;
                }
                return found;
            }
            // Reached when an outer-level prefix test matched without a direct return, such as the
            // last prefix of the first group or the else-branch prefix.
            found = true;
        }
        return found;
    }

    /**
     * Affects only later filter calls; text already stored is not recomputed.
     */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /**
     * Affects only later filter calls; text already stored is not recomputed.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    // Decodes an encoded literal by XOR-ing each char with a repeating five-value key.
    private static String unscramble(String key) {
        // An empty argument is returned unchanged before any array is built.
        if (key.isEmpty()) return key;
        char[] k = key.toCharArray();
        int kl = k.length;
        int i = 0;
        int ready;
        // ready starts nonzero only for keys longer than one char. Either way each index is XORed
        // exactly once, because the inner loop breaks after one char whenever kl is nonzero.
        if (kl <= 1) {
            ready = 0;
        } else {
            ready = 1;
        }
        while (true) {
            if (ready != 0) {
                if (i >= kl) {
                    return new String(k);
                }
                ready = 0;
                continue;
            }
            char[] target = k;
            int j = i;
            while (true) {
                char ch = target[j];
                int mask;
                // The mask is picked by position modulo 5: index 7, for example, gives 7 % 5 = 2
                // and mask 72.
                switch (i % 5) {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 36;
                        break;
                    case 2:
                        mask = 72;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                // The char array is changed in place and turned into a new String once i reaches
                // kl.
                target[j] = (char) (ch ^ mask);
                i++;
                if (kl != 0) {
                    ready = 1;
                    break;
                }
                target = k;
                j = kl;
            }
        }
    }
}
