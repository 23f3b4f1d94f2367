# Writes values/public.xml from R.java, so that aapt gives each resource R's own number.
BEGIN { print "<resources>" }
/static final class/ { type = $5 }
/static final int [A-Za-z0-9_]+ = [0-9]+;/ && type != "styleable" {
    id = $7; sub(";", "", id)
    if (type == "id") printf "<item type=\"id\" name=\"%s\"/>\n", $5
    printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, $5, id
}
END { print "</resources>" }
